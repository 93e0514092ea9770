package com.allenex.infusion.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * Extends normal actions with the support to populate itself with dropdown
 * items.
 * 
 */
public class DropDownAction extends Action implements IMenuCreator {
	private Menu fMenu;
	/**
	 * Holds IAction and Separator entries in insertion order; other element types are skipped when
	 * the menu is built.
	 */
	private List fActions = new ArrayList();

	/**
	 * Constructs a new drop down action with the given text.
	 * 
	 * @param label
	 *            the label
	 */
	public DropDownAction(String label) {
		super(label, IAction.AS_DROP_DOWN_MENU);
	}

	/*
	 * Implementation of interface IMenuCreator
	 */
	public Menu getMenu(Control parent) {
		// The menu is rebuilt on every request so it reflects the current entries; the previous
		// one is disposed to free its native resources.
		if (fMenu != null) {
			fMenu.dispose();
		}
		fMenu = new Menu(parent);
		createEntries(fMenu);
		return fMenu;
	}

	/**
	 * Shows the drop-down menu, if it has been created.
	 */
	public void run() {
		// Does nothing until getMenu(Control) has built a menu.
		if (fMenu != null) {
			fMenu.setVisible(true);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getMenuCreator()
	 */

	public IMenuCreator getMenuCreator() {
		return this;
	}

	/**
	 * Returns the last menu built for a Control, or null if none; it builds nothing for the given
	 * parent.
	 */
	public Menu getMenu(Menu parent) {
		return fMenu;
	}

	private void createEntries(Menu menu) {
		for (int i = 0; i < fActions.size(); i++) {
			Object elem = fActions.get(i);
			if (elem instanceof IAction)
				addActionToMenu(menu, (IAction) elem);
			else if (elem instanceof Separator) {
				((Separator) elem).fill(menu, -1);
			}
		}
	}

	/**
	 * Adds an action
	 */
	public void addAction(Action action) {
		fActions.add(action);
	}

	/**
	 * Adds a separator.
	 */
	public void addSeparator() {
		fActions.add(new Separator());
	}

	/**
	 * Removes an action
	 */
	public void removeAction(Action action) {
		// Removes only the first equal entry; separators cannot be removed this way.
		fActions.remove(action);
	}

	/**
	 * Adds an action to the menu.
	 */
	private void addActionToMenu(Menu parent, IAction action) {
		ActionContributionItem item = new ActionContributionItem(action);
		item.fill(parent, -1);
	}

	/**
	 * Clearing the field makes a second call a no-op.
	 */
	public void dispose() {
		if (fMenu != null) {
			fMenu.dispose();
			fMenu = null;
		}
	}

	/**
	 * Removes all the actions from this dropdown.
	 */
	public void removeAllActions() {
		// An already built menu keeps its items until the next getMenu call.
		fActions = new ArrayList();
	}
}
