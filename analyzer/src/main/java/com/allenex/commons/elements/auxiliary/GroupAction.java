/*
 * Drop-down action that serves as its own menu creator. Entries added through addAction and
 * addSeparator are kept in an ordered list and rendered into a fresh SWT menu each time
 * getMenu(Control) is called. run shows that menu, building it on the parent control first when
 * none exists yet, and dispose releases it.
 */
package com.allenex.commons.elements.auxiliary;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class GroupAction extends Action implements IMenuCreator 
{
	private Menu fMenu;
	/**
	 * Ordered mix of IAction and Separator objects; createEntries renders them in insertion order
	 * and ignores anything else.
	 */
	private List fActions;
	private Control parent;
	
	public GroupAction(String label, Control parent) 
	{
		super(label, AS_DROP_DOWN_MENU);
		this.parent = parent;
		fActions= new ArrayList();
	}
	
	public Menu getMenu(Control control) 
	{
		// The previous menu is disposed before rebuilding, so each call reflects the current
		// action list.
		if (fMenu != null)
			fMenu.dispose();
		
		fMenu= new Menu(control);		
		createEntries(fMenu);
		fMenu.addListener(32, new Listener() 
		{
			public void handleEvent(Event event) {
			}
		});
		
		return fMenu;
	}
	
	public void run() 
	{
		if ( fMenu == null )
		{
			fMenu = getMenu(parent);
		}
		
		fMenu.setVisible(true);
	}
	
	public IMenuCreator getMenuCreator() 
	{
		return this;
	}
	
	/**
	 * Returns the menu last built by getMenu(Control), or null if none has been built yet.
	 */
	public Menu getMenu(Menu parent) 
	{
		return fMenu;
	}
	
	
	private void createEntries(Menu parent) 
	{
		for (int i= 0; i < fActions.size(); i++) 
		{
			Object actionOrSeparator= fActions.get(i);
			if (actionOrSeparator instanceof IAction) 
			{
				addActionToMenu(parent, (IAction) actionOrSeparator);     
			} 
			else if (actionOrSeparator instanceof Separator) 
			{
				((Separator) actionOrSeparator).fill(parent, -1);
			}    
		}
	}

	public void addAction(Action action) 
	{
		fActions.add(action);	
	}
	
	public void addSeparator() 
	{
		fActions.add(new Separator());	
	}
	
	public void removeAction(Action action) 
	{
		fActions.remove(action);	
	}

	private void addActionToMenu(Menu parent, IAction action) 
	{
		ActionContributionItem item= new ActionContributionItem(action);
		item.fill(parent, -1);
	}

	public void dispose() 
	{
		if (fMenu != null) {
			fMenu.dispose();
			fMenu= null;
		}
	}

	public void removeAllActions() 
	{
		fActions= new ArrayList();
	}

	/**
	 * Checks every action whose text equals name; actions already checked are left as they are.
	 */
	public void setChecked(String name) 
	{
		IAction action;
		for (Object obj: fActions) 
		{
			if ( obj instanceof IAction)
			{
				action = (IAction) obj;
				if (action.getText().equals(name))
				{	
					action.setChecked(true);
				}
			}
		}
	}
}
