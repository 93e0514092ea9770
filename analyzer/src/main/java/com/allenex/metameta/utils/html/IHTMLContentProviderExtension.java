package com.allenex.metameta.utils.html;

/**
 * A content provider that takes parameters (such as the active tab) before it renders.
 */
public interface IHTMLContentProviderExtension extends IHTMLContentProvider {
	void handleParameters(Object... params);
}
