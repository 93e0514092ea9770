package com.allenex.metameta.utils.links;

/**
 * Builds link actions from a link type and its positional arguments.
 */
public interface ILinkActionFactory {

	AbstractLinkAction createLinkAction(String linkTypeName, Object... args);

	AbstractLinkAction createLinkAction(LinkActionTypes type, Object... args);
}
