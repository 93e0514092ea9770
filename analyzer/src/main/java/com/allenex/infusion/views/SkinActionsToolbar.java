/*
 * Each skin button checks itself when pressed and unchecks every other one, so together the
 * buttons act as a single choice. The toolbar keeps the items and the separator it added so that
 * it can later remove exactly those and leave other contributions alone. replaceSkinActions
 * removes the current buttons and then calls addSkinActions for the newly shown visualization.
 * Pressing a button runs its command and passes any renderer it returns to the view.
 */
package com.allenex.infusion.views;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;

import java.util.ArrayList;
import java.util.List;

import lrg.jMondrian.commands.AbstractCommand;
import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;

/**
 * The skin buttons of a visualization view: one check button per skin command of the shown
 * visualization; pressing one renders the visualization with that skin.
 */
public class SkinActionsToolbar
{
   private final IToolBarManager toolbarManager;
   private final VisualizationView view;
   private final List<ActionContributionItem> items = new ArrayList<ActionContributionItem>();
   private Separator separator;

   public SkinActionsToolbar(IToolBarManager toolbarManager, VisualizationView view)
   {
      this.toolbarManager = toolbarManager;
      this.view = view;
   }

   public void addSkinActions(AbstractVisualizationWithProgressMonitor visualization)
   {
      ArrayList<AbstractCommand<ViewRenderer>> commands = visualization.getSkinComands();
      // A null or empty list adds no separator and no buttons; AbstractMap, for example, returns
      // an empty list when it offers fewer than two skins.
      if (commands != null && !commands.isEmpty())
      {
         separator = new Separator();
         toolbarManager.add(separator);
         String current = visualization.getCurrentGeneralSkinName();
         for (AbstractCommand<ViewRenderer> command : commands)
         {
            ActionContributionItem item = new ActionContributionItem(createSkinAction(command));
            // Only the button whose name equals the current general skin name starts checked; a
            // null current name leaves every button unchecked.
            item.getAction().setChecked(command.getName().equals(current));
            items.add(item);
            toolbarManager.add(item);
         }
      }
      // Runs even when nothing was added, so removals made by replaceSkinActions still show on the
      // toolbar.
      toolbarManager.update(true);
   }

   /**
    * Shows the skin buttons of the first visualization instead of those shown now (the callers
    * pass the newly shown visualization first).
    */
   public void replaceSkinActions(AbstractVisualizationWithProgressMonitor shown, AbstractVisualizationWithProgressMonitor previous)
   {
      for (ActionContributionItem item : items)
      {
         toolbarManager.remove(item);
         item.dispose();
      }
      items.clear();
      if (separator != null)
      {
         toolbarManager.remove(separator);
         // Cleared so that a later replace does not try to remove a separator that is already
         // gone.
         separator = null;
      }
      addSkinActions(shown);
   }

   private Action createSkinAction(final AbstractCommand<ViewRenderer> command)
   {
      final Action action = new Action(command.getName(), IAction.AS_CHECK_BOX)
      {
         @Override
         public void run()
         {
            ViewRenderer renderer = command.execute();
            // When the command returns no renderer, the view keeps its picture, but the check
            // state below still moves to this button.
            if (renderer != null)
               view.updateRenderer(renderer, true);
            // Clicking a check box toggles it, so this loop turns this button back on even when
            // the click had unchecked it, and turns every other button off.
            for (ActionContributionItem item : items)
               item.getAction().setChecked(item.getAction() == this);
         }
      };
      action.setToolTipText(command.getName());
      return action;
   }
}
