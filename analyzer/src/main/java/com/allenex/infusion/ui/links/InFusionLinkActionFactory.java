/*
 * Link factory that handles graph-view links itself and passes every other link type to the base
 * factory. The string overload turns the graph-view type name into the enum overload. Any request
 * with no arguments gets a NoLink. A graph link is built from an entity, or from an entity, a
 * group and a string. It is registered with ResourceManager only when no link is already
 * registered at its address. The new action is returned either way.
 */
package com.allenex.infusion.ui.links;

import com.allenex.infusion.gui.ui.browser.links.LinkActionFactory;
import com.allenex.infusion.gui.ui.browser.links.NoLink;
import com.allenex.infusion.gui.ui.browser.links.graphviewlink.GraphLink;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.LinkActionTypes;

public class InFusionLinkActionFactory extends LinkActionFactory{
	public AbstractLinkAction createLinkAction(String linkType,
			Object... args) {
		if (args.length < 1)
		 {
		   return new NoLink();
		 }
		 // This is an exact, case-sensitive match against the enum's string form.
		 if (linkType.compareTo(LinkActionTypes.GRAPH_VIEW.toString()) == 0)
		 {
		   return createLinkAction(LinkActionTypes.GRAPH_VIEW, args);
		 }
		 return super.createLinkAction(linkType, args);
	}
	
	 public AbstractLinkAction createLinkAction(LinkActionTypes linkType, Object... args) { 
		 if (args.length < 1) {
			 return new NoLink();
		 }
		 if (linkType == LinkActionTypes.GRAPH_VIEW) 
		 {
			 AbstractLinkAction linkAction = createGraphViewLinkAction(args);
			 // Only the first link made for an address is registered. Later calls still return
			 // their own new instance.
			 if (ResourceManager.getLinkForAddress(linkAction.getAddress().toString()) == null) { 
				 ResourceManager.registerLink(linkAction);
				 AbstractLinkAction abstractlinkAction = linkAction;
			 }
			 return linkAction;
		 }
		 return super.createLinkAction(linkType, args);
	}
	 
	 private AbstractLinkAction createGraphViewLinkAction(Object... args) {
			GraphLink result = null;
			if (args.length < 1)
			{
			  return new NoLink();
			}
			// One argument makes an entity-only link. Any other count is read as entity, group and
			// string, so a call with exactly two arguments has no third element to read.
			if (args.length == 1)
			{
			  result = new GraphLink((AbstractEntityInterface) args[0]);
			}
			else
			{
			  result = new GraphLink((AbstractEntityInterface) args[0], (GroupEntity)args[1], (String) args[2]);
			}

			return result;
		}
}
