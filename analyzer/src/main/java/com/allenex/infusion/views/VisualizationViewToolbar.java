/*
 * Builds the toolbar of a visualization view and keeps its state in step with that view. Most
 * actions just call back into the view: save, refresh, zoom, back and forward. The spotlight
 * checkbox, the back action and the forward action are kept as fields so callers can set their
 * checked and enabled state later. Skin-specific buttons go to a SkinActionsToolbar that shares
 * the same manager. The help action builds a help-system path from the contributors of help tables
 * of contents and from the current visualization's title and skin.
 */
package com.allenex.infusion.views;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.group.SpotlightViewsUtil;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class VisualizationViewToolbar
{
   /**
    * Shared with skinActionsToolbar, so both put their actions on the same toolbar.
    */
   private IToolBarManager toolbarManager;
   /**
    * Kept as a field so visualizationChanged and spotlightChecked can change its checked state
    * without running it.
    */
   private Action showSpotlight;
   private VisualizationView view;
   private SkinActionsToolbar skinActionsToolbar;
   /**
    * Back and forward are fields so updateNavigation can enable or disable them as the view's
    * history changes.
    */
   private Action backAction;
   private Action forwardAction;

   public VisualizationViewToolbar(IToolBarManager toolbarManager, VisualizationView view)
   {
      this.toolbarManager = toolbarManager;
      this.view = view;
      this.skinActionsToolbar = new SkinActionsToolbar(toolbarManager, view);
      // Must run after toolbarManager and view are set, because createActions calls view.getSite()
      // and adds straight to the manager.
      createActions();
   }

   private void createActions()
   {
      Action help = new Action("&Help", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_LCL_LINKTO_HELP))
         {
            @Override
            public void run()
            {
               help();
            }
         };
      help.setId("helpAction");

      Action save = new Action("Save")
         {
            @Override
            public void run()
            {
               view.save();
            }
         };
      save.setImageDescriptor(ImageUtil.getImageDescriptor("save.gif"));
      save.setId("saveAction");

      Action refresh = new Action("Refresh")
         {
            @Override
            public void run()
            {
               // The redraw comes first; after it, any filter and selection are cleared so the
               // refreshed map shows no leftover highlight.
               view.refresh();
               view.removeFilterHandler();
               view.removeSelection();
            }
         };
      refresh.setImageDescriptor(ImageUtil.getImageDescriptor("refresh.gif"));
      refresh.setId("refreshAction");
      // Ties the action to a command id, so that command's key binding can reach this action.
      refresh.setActionDefinitionId("com.allenex.gui.visualization.escape");

      // Toggle action that shows or hides the map spotlight
      showSpotlight = new Action("Show Map Spotlight", IAction.AS_CHECK_BOX)
         {
            @Override
            public void run()
            {
               // For an AS_CHECK_BOX action JFace has already flipped the checked state before
               // run, so this only has to toggle the spotlight view's visibility.
               SpotlightViewsUtil.toggleSpotlightVisibility("com.allenex.infusion.gui.MapSpotlightView");
            }
         };

      showSpotlight.setActionDefinitionId("com.allenex.gui.visualization.spotlight");
      // Associate an image with this action
      ImageDescriptor desc = ImageUtil.getImageDescriptor("spotlight.png");
      showSpotlight.setImageDescriptor(desc);
      showSpotlight.setId("refreshAction");
      // Starts unchecked, matching a spotlight that is not yet shown.
      showSpotlight.setChecked(false);

      Action zoomIn = new Action("Zoom In")
         {
            @Override
            public void run()
            {
               view.zoomIn();
            }
         };
      zoomIn.setImageDescriptor(ImageUtil.getImageDescriptor("zoomIn.png"));
      zoomIn.setActionDefinitionId("com.allenex.commons.gui.zoom.in");
      // Registering with the site's key binding service lets the zoom-in command's key binding
      // fire this action while the view is active; zoom out, back and forward are registered the
      // same way.
      view.getSite().getKeyBindingService().registerAction(zoomIn);
      zoomIn.setToolTipText("Zoom In");
      zoomIn.setId("zoomInAction");

      Action zoomOut = new Action("Zoom Out")
         {
            @Override
            public void run()
            {
               view.zoomOut();
            }
         };
      zoomOut.setImageDescriptor(ImageUtil.getImageDescriptor("zoomOut.png"));
      zoomOut.setActionDefinitionId("com.allenex.commons.gui.zoom.out");
      view.getSite().getKeyBindingService().registerAction(zoomOut);
      zoomOut.setToolTipText("Zoom Out");
      zoomOut.setId("zoomOutAction");
      
      backAction = new Action("Back")
         {
            @Override
            public void run()
            {
               view.back();
            }
         };
      backAction.setImageDescriptor(ImageUtil.getImageDescriptor("back.gif"));
      backAction.setActionDefinitionId("com.allenex.commons.gui.visualization.back");
      view.getSite().getKeyBindingService().registerAction(backAction);

      forwardAction = new Action("Forward")
         {
            @Override
            public void run()
            {
               view.forward();
            }
         };
      forwardAction.setImageDescriptor(ImageUtil.getImageDescriptor("forward.gif"));
      forwardAction.setActionDefinitionId("com.allenex.commons.gui.visualization.forward");
      view.getSite().getKeyBindingService().registerAction(forwardAction);

      // The order of these add calls is the left-to-right order of the buttons, with help placed
      // after a separator.
      toolbarManager.add(showSpotlight);
      toolbarManager.add(refresh);
      toolbarManager.add(zoomIn);
      toolbarManager.add(zoomOut);
      toolbarManager.add(backAction);
      toolbarManager.add(forwardAction);
      toolbarManager.add(save);
      toolbarManager.add(new Separator());
      toolbarManager.add(help);
   }

   /**
    * Opens a help page that matches what is on screen. For example, contributor
    * "com.allenex.incode.x", title "Class Map" and skin "CouplingSkin" give
    * "/com.allenex.incode.x/html/ref/pm/cmap-cp.html". An unknown title gives ".../pmintro.html"
    * with no skin suffix, and a known title with an unknown skin gives, for example,
    * ".../cmap.html".
    */
   private void help()
   {
	  AbstractVisualizationWithProgressMonitor visualization = view.getCurrentVisualization();
	  // With no current visualization the help action does nothing.
	  if(visualization != null)
	  {
         // This is the default prefix used when no contributor name matches; suffixes are still
         // appended to it.
         String id = "/html/ref/pm/";
         IExtensionRegistry registry = Platform.getExtensionRegistry();
         IConfigurationElement[] config = registry.getConfigurationElementsFor("org.eclipse.help.toc");
         // Every TOC contributor is scanned and the last match wins. For example, contributor
         // "com.allenex.incode.x" gives "/com.allenex.incode.x/html/ref/pm/".
         for (int i = 0; i < config.length; i++)
         {
            IExtension extension = config[i].getDeclaringExtension();
            String name = extension.getContributor().getName();
            if (name.startsWith("com.allenex.incode"))
            {
               id = "/" + name + "/html/ref/pm/";
            }
            else if (name.startsWith("com.allenex.hfusion"))
            {
               id = "/" + name + "/html/visualizations/visualizations.html";
            }
         }

         // An hfusion path already names a complete page, so the title, skin and ".html" suffixes
         // are added only in the other case.
         if (id.contains("com.allenex.hfusion") == false)
         {
            // getTitle and getCurrentGeneralSkinName are called through equals, so both must
            // return non-null values.
            String visualizationTitle = visualization.getTitle();
            boolean add = true;
            if (visualizationTitle.equals("Package Map"))
            {
               id += "pmap";
            }
            else if (visualizationTitle.equals("Inheritance Map"))
            {
               id += "imap";
            }
            else if (visualizationTitle.equals("Class Map"))
            {
               id += "cmap";
            }
            else if (visualizationTitle.equals("Module Map"))
            {
               id += "mmap";
            }
            else
            {
               id += "pmintro";
               add = false;
            }
            if (add)
            {
               String skin = visualization.getCurrentGeneralSkinName();
               if (skin.equals("DesignFlawsSkin"))
               {
                  id += "-df";
               }
               else if (skin.equals("ComplexitySkin"))
               {
                  id += "-cx";
               }
               else if (skin.equals("EncapsulationSkin"))
               {
                  id += "-en";
               }
               else if (skin.equals("CouplingSkin"))
               {
                  id += "-cp";
               }
               else if (skin.equals("InheritanceSkin"))
               {
                  id += "-ih";
               }
               else if (skin.equals("CohesionSkin"))
               {
                  id += "-ch";
               }
            }
            id += ".html";
         }

         // Opens the path built above in the workbench help system.
         PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(id);
	  }

   }

   /**
    * setChecked does not call run, so this unchecks the toggle without hiding or showing the
    * spotlight.
    */
   public void visualizationChanged()
   {
      this.showSpotlight.setChecked(false);
   }

   /**
    * Brings the checkbox in line with spotlight visibility that was changed somewhere other than
    * this button.
    */
   public void spotlightChecked(boolean check)
   {
      this.showSpotlight.setChecked(check);
   }

   public void updateNavigation(boolean canGoBack, boolean canGoForward)
   {
      backAction.setEnabled(canGoBack);
      forwardAction.setEnabled(canGoForward);
   }
   
   public void addSkinActions(AbstractVisualizationWithProgressMonitor visualization)
   {
      // Passes the call on to the skin toolbar; replaceSkinActions below does the same.
      skinActionsToolbar.addSkinActions(visualization); 
   }

   public void replaceSkinActions(AbstractVisualizationWithProgressMonitor oldVisualization, AbstractVisualizationWithProgressMonitor newVisualization)
   {
      skinActionsToolbar.replaceSkinActions(oldVisualization, newVisualization); 
   }

}
