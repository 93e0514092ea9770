/*
 * Renders the tab strip for a class or module: an Overview tab, then one tab for each design flaw
 * the entity has. The flaw names for the entity's type are sorted, and a name is kept only when
 * the entity's boolean property of that name is true. handleParameters stores the active tab's
 * name, and every tab built on later generateHTMLContent calls receives it. Calling
 * handleParameters before rendering changes the highlighted tab.
 */
package com.allenex.infusion.plugins.details.capsules;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * HTML tabs for the view selection.
 */
public class EntityOverview extends AbstractContentProvider implements IHTMLContentProviderExtension {
	private static final long serialVersionUID = -4713499949699027877L;
	/**
	 * Name of the highlighted tab. It starts as "Overview" and keeps its value across calls on the
	 * same instance.
	 */
	private String currentlyActive = "Overview";

	public EntityOverview() {
        super("EntityOverview", new String[] {"class", "module"});
    }

    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    	HTMLString tabs = new HTMLString();
    	
    	List<String> types = new ArrayList<String>();
    	Collection<String> flawNames = FastQualityModelUtil.findAvailableFlawsForEntityType(aei.getEntityType().getName());
    	ArrayList<String> displayedFlawNames = new ArrayList<String>(flawNames); 
		Collections.sort(displayedFlawNames);
    	
        for(String flaw : displayedFlawNames) {
        	if (aei.getBooleanProperty(flaw)) {
        		types.add(flaw);
        	}
        }
    	
    	// Test entities get no Overview tab, so their strip holds only flaw tabs, and may hold
    	// none.
    	if (!aei.getBooleanProperty("is test")) {
    		tabs = tabs.append(HTMLString.htmlTab(aei, visitor, "", "Overview", currentlyActive));
    	}
    	
    	for(int i=0; i<types.size(); i++) {
    		String flaw = types.get(i);
    		// The tab id is the flaw name with its spaces removed, so "data class" becomes
    		// "dataclass", while the full name is shown as the label.
    		tabs =  tabs.append(HTMLString.htmlTab(aei, visitor, flaw.replace(" ", ""), flaw, currentlyActive));
    	}
    	
    	return tabs.makeTabs().newline();	
    }

    
    public void handleParameters(Object... params) {
        // Only the first parameter is read, and it is cast to String. Passing no parameters or a
        // non-String first one throws.
        currentlyActive = (String) params[0];
    }
}
