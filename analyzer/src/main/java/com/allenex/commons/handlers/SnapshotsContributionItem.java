package com.allenex.commons.handlers;

import com.allenex.commons.ui.util.SnapshotsUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * A <code>ContributionItem</code> that contains all the snapshots that were added previously to the system.
 * One can press on any item to load the corresponding configuration.
 *  
 */
public class SnapshotsContributionItem extends CompoundContributionItem {

    /**
     * Creates a new contribution item.
     */
    public SnapshotsContributionItem() {
        // do nothing
    }

    /**
     * Creates a new contribution item with the specified identifier.
     * 
     * @param id the contribution's identifier
     */
    public SnapshotsContributionItem(String id) {
        super(id);
    }

    /**
     * Built each time the menu is filled. With snapshots, a submenu holds their items; otherwise a
     * disabled entry with the same label keeps the menu position visible.
     */
    protected IContributionItem[] getContributionItems() 
    {
    	List returnItems = new ArrayList();
    	
		if ( SnapshotsUtil.containsSnapshots()) {
			MenuManager menuManager = new MenuManager("Load Analysis Snapshot");
			menuManager.setActionDefinitionId("com.allenex.snapshots.show");
    		returnItems.add(menuManager);
    		    		
    		for ( IContributionItem subItem : SnapshotsUtil.createSnapshotsContributionItems() ) 
    		{
    			// Each item is forced visible before being added to the submenu.
    			subItem.setVisible(true);
    			menuManager.add(subItem);
    		}
    	} else
    		returnItems.add(createDisabledAction("Load Analysis Snapshot"));
 
    	return (IContributionItem [] ) returnItems.toArray(new IContributionItem[returnItems.size()]);
    }
    
    private ActionContributionItem createDisabledAction(String name) 
    {
        // An empty anonymous subclass is needed because Action is abstract.
        Action action = new Action(name) 
        {
        };

    	action.setEnabled(false);
		return new ActionContributionItem(action);
    }
 
}
