/*
 * Opens visualizations in VisualizationView instances and finds the views that are already open.
 * The showView overloads all lead to the five-argument form. That form runs a
 * VisualizationViewRunnable under a cancellable progress dialog. The runnable builds the renderer
 * off the UI thread, then switches to the UI thread to open and refresh the view under a secondary
 * id from getSecondaryID. When the dialog returns, showView reads the renderer and view from the
 * runnable, clears it, and then either opens the spotlight with a filter or hides it.
 * showViewInNewView does similar work on the calling thread, with one view per entity.
 */
package com.allenex.infusion.views;

import com.allenex.infusion.handlers.rightclick.ShowSourceCode;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.group.SpotlightViewsUtil;
import com.allenex.infusion.visualizations.dsl.factory.VisualizationFactoryProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class VisualizationViewsUtil
{
   /**
    * Secondary ids put visualizations into groups, so all visualizations of one group reuse a
    * single view instance.
    */
   private static final String OVERVIEW_MAP_SECONDARY_ID = "overview.map";
   private static final String ENTITY_MAP_SECONDARY_ID = "entity.map";
   private static final String EVOLUTION_MAP_SECONDARY_ID = "evolution.map";

   /**
    * Uses the shown entity as the skin entity too, and applies no filter.
    */
   public static void showView(AbstractEntityInterface referedEntity, String visualizationName, String skinName)
   {
      showView(referedEntity, visualizationName, skinName, referedEntity, null);
   }

   public static void showView(AbstractEntityInterface referedEntity, String visualizationName, String skinName,
         AbstractEntityInterface entityForSkin)
   {
      showView(referedEntity, visualizationName, skinName, entityForSkin, null);
   }

   public static void showView(AbstractEntityInterface referedEntity, String visualizationName, String skinName,
         AbstractEntityInterface entityForSkin, String filterString)
   {
      // The filter string is not passed to the runnable; it is applied to the spotlight only after
      // the dialog finishes.
      VisualizationViewRunnable runnable = new VisualizationViewRunnable(referedEntity, visualizationName, skinName, entityForSkin);
      ProgressMonitorDialog pmd = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
      try
      {
         // Runs in a forked, cancellable context and blocks until it ends. JFace turns an
         // OperationCanceledException thrown inside into an InterruptedException, so a cancel ends
         // here with a stack trace and no spotlight handling.
         pmd.run(true, true, runnable);
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
         return;
      }
      catch (InvocationTargetException e)
      {
         e.printStackTrace();
         return;
      }
      ViewRenderer viewRenderer = runnable.getRenderer();
      VisualizationView view = runnable.getView();
      // The results have already been read, so clearing the runnable drops its references to
      // entities, the view and the renderer.
      runnable.reset();

      // The spotlight is reset, opened and filtered only when rendering succeeded and a filter was
      // given; in every other case it is hidden.
      if (viewRenderer != null && filterString != null)
      {
         view.getSpotlightHandler().resetSpotlightType();
         SpotlightViewsUtil.ensureSpotlightOpened(view);
         SpotlightViewsUtil.setFilterInSpotlight(filterString, view);
      }
      else
      {
         SpotlightViewsUtil.hideSpotlight(view);
      }
   }

   /**
    * Runs on the calling thread with no progress dialog. The secondary id is the visualization
    * name joined to the entity's "address" property, so "ClassMap" with address "a.b" gives
    * "ClassMapa.b" and each entity gets its own view. VIEW_CREATE opens the view without
    * activating it.
    */
   public static void showViewInNewView(AbstractEntityInterface referedEntity, String visualizationName, String skinName,
         AbstractEntityInterface entityForSkin)
   {
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

      AbstractVisualizationWithProgressMonitor visualization = VisualizationFactoryProvider.factory()
            .buildVisualizationWithProgressMonitor(visualizationName);
      ViewRenderer renderer = visualization.createRendererForSkin(referedEntity, skinName, entityForSkin);

      if (renderer != null)
      {
         try
         {
            String id = visualizationName + referedEntity.getStringProperty("address");
            VisualizationView view = (VisualizationView) page.showView(VisualizationView.VIEW_ID, id, IWorkbenchPage.VIEW_CREATE);
            // The view receives the new visualization and is then refreshed, in the same order the
            // runnable uses.
            view.refresh(visualization);
            view.refresh();
         }
         catch (PartInitException e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Sorts visualization names into groups that share a view. For example, "PackageMap" gives
    * "overview.map", "ModulesEvolutionMatrix" gives "evolution.map", and any other name gives
    * "entity.map". A null name throws.
    */
   static String getSecondaryID(String visualizationName)
   {
      String secondaryId = VisualizationViewsUtil.ENTITY_MAP_SECONDARY_ID;
      if (visualizationName.equals("InheritanceMap") || visualizationName.equals("PackageMap"))
      {
         secondaryId = VisualizationViewsUtil.OVERVIEW_MAP_SECONDARY_ID;
      }
      else if (visualizationName.equals("ClassesEvolutionMatrix") || visualizationName.equals("ModulesEvolutionMatrix")
            || visualizationName.equals("PackagesEvolutionMatrix") ||
            visualizationName.equals("EntitiesEvolutionMatrix"))
      {
         secondaryId = VisualizationViewsUtil.EVOLUTION_MAP_SECONDARY_ID;
      }
      return secondaryId;
   }

   /**
    * Holds the inputs for a single rendering; run fills in view and renderer for showView to read,
    * and reset clears it afterwards.
    */
   static class VisualizationViewRunnable implements IRunnableWithProgress
   {
      private AbstractEntityInterface referedEntity;
      String visualizationName;
      private String skinName;
      private AbstractEntityInterface entityForSkin;
      /**
       * Assigned from the nested UI-thread runnable; syncExec returns only after that work is
       * done, so showView sees the values once pmd.run returns.
       */
      VisualizationView view;
      ViewRenderer renderer;

      public VisualizationViewRunnable(AbstractEntityInterface referedEntity, String visualizationName, String skinName,
            AbstractEntityInterface entityForSkin)
      {
         this.referedEntity = referedEntity;
         this.visualizationName = visualizationName;
         this.skinName = skinName;
         this.entityForSkin = entityForSkin;
      }

      public ViewRenderer getRenderer()
      {
         return renderer;
      }

      public VisualizationView getView()
      {
         return view;
      }

      public void reset()
      {
         referedEntity = null;
         visualizationName = null;
         skinName = null;
         entityForSkin = null;
         view = null;
         renderer = null;
      }

      public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
      {

         // Sets up 1000 ticks, of which renderer creation gets 900.
         SubMonitor subMonitor = SubMonitor.convert(monitor, 1000);
         final AbstractVisualizationWithProgressMonitor visualization = VisualizationFactoryProvider.factory()
               .buildVisualizationWithProgressMonitor(visualizationName);
         this.renderer = visualization.createRendererForSkin(referedEntity, skinName, entityForSkin, subMonitor.newChild(900));
         // Checked before any view work starts, so a cancel during rendering opens nothing.
         if (subMonitor.isCanceled())
         {
            throw new OperationCanceledException();
         }
         // A null renderer skips the UI step, which leaves view null and tells showView that
         // nothing was shown.
         if (renderer != null)
         {
            subMonitor.setTaskName("Drawing visualization...");
            // The view has to be opened on the UI thread
            Display.getDefault().syncExec(new Runnable()
               {
                  public void run()
                  {
                     // Shows a busy cursor while the view is opened and redrawn on the UI thread.
                     BusyIndicator.showWhile(Display.getDefault(), new Runnable()
                        {
                           public void run()
                           {
                              showVisualization();
                           }

                           final void showVisualization()
                           {
                              IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

                              String secondaryId = VisualizationViewsUtil.getSecondaryID(visualizationName);
                              
                              try
                              {
                                 // VIEW_ACTIVATE brings the view to the front; an existing view
                                 // with the same secondary id is reused.
                                 view = (VisualizationView) page.showView(VisualizationView.VIEW_ID, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
                                 view.refresh(visualization);
                                 view.refresh();
                              }
                              catch (PartInitException e)
                              {
                                 e.printStackTrace();
                                 // Clearing renderer on failure makes showView treat the run as
                                 // having produced no visualization.
                                 renderer = null;
                              }
                          }
                        });

                  }
               });
            // A cancel that arrives during drawing is still reported, although by then the view
            // has already been shown.
            if (subMonitor.isCanceled())
            {
               throw new OperationCanceledException();
            }
         }
      }
   }

   public static void showSourceCode(AbstractEntityInterface entity, List methodsList, String visualizationName, boolean showInDiffViewer)
   {
      ShowSourceCode sourceCode = new ShowSourceCode(entity);
      sourceCode.showSourceCode(methodsList, visualizationName, showInDiffViewer);
   }

   public static void showSourceCode(AbstractEntityInterface entity, boolean showInDiffViewer, boolean showBuildModel)
   {
      ShowSourceCode sourceCode = new ShowSourceCode(entity);
      sourceCode.execute(showInDiffViewer, showBuildModel);
   }

   /**
    * Returns the first open visualization view that is visible on the active page, or null if
    * there is none. When the page is null the list is empty, so isPartVisible is never reached.
    */
   public static VisualizationView getVisibleVisualizationView()
   {
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      for (VisualizationView view : getVisualizationViews())
      {
         if (page.isPartVisible(view))
         {
            return view;
         }
      }
      return null;
   }

   public static ArrayList<VisualizationView> getVisualizationViews()
   {
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      ArrayList<VisualizationView> views = new ArrayList<VisualizationView>();

      if (page == null)
      {
         return views;
      }

      IViewReference[] activeViewReferences = page.getViewReferences();
      for (int i = 0; i < activeViewReferences.length; i++)
      {
         // A prefix match on the view id is used, and getView(false) does not create views; a
         // reference whose view was never created returns null and is skipped.
         if (activeViewReferences[i].getId().startsWith(VisualizationView.VIEW_ID))
         {
            IViewPart view = activeViewReferences[i].getView(false);
            if (view != null)
            {
               if (view instanceof VisualizationView)
               {
                  views.add((VisualizationView) view);
               }
            }
         }
      }
      return views;
   }

}
