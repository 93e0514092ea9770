/*
 * Builds the initial page layout. The editor area is hidden and serves only as the reference for
 * three regions: a right folder for graph, visualization, source and compare views, a placeholder
 * folder for the spotlight views below it, and a folder under the editor area for explorer views.
 * Placeholders only reserve a position; a view appears there when it is opened.
 */
package com.allenex.commons.perspective;

import com.allenex.infusion.views.DefaultSourceView;
import com.allenex.infusion.views.VisualizationView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

public class Perspective implements IPerspectiveFactory {
	
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		// Same text as IPageLayout.ID_EDITOR_AREA, so the folders are placed relative to the
		// hidden editor area.
		String editorArea = "org.eclipse.ui.editorss";
		// A ratio of 0.5 splits the space evenly, giving this folder the right half.
		IFolderLayout area = layout.createFolder("design prop view", IPageLayout.RIGHT, (float)0.5, editorArea);
		area.addPlaceholder("com.allenex.infusion.gui.views.CyclesView");
		area.addPlaceholder("com.allenex.infusion.views.graph.PhysicalDependencies");
		area.addPlaceholder("com.allenex.infusion.gui.views.GraphView");
		area.addPlaceholder(VisualizationView.VIEW_ID);
		// The ":*" pattern matches any secondary ID, so extra instances of the visualization view
		// open in this folder too.
		area.addPlaceholder(VisualizationView.VIEW_ID + ":*");
		area.addPlaceholder(DefaultSourceView.ID);
		area.addPlaceholder("com.allenex.infusion.compareview");
		// The spotlights open below the maps: in the maps' folder they would hide the map, and a hidden
		// map hides its spotlight.
		IPlaceholderFolderLayout spotlights = layout.createPlaceholderFolder("spotlights", IPageLayout.BOTTOM, (float)0.6, "design prop view");
		spotlights.addPlaceholder("com.allenex.infusion.gui.MapSpotlightView");
		spotlights.addPlaceholder("com.allenex.infusion.gui.MapFilterSpotlightView");
		// By now the editor area holds only the left half, and 0.65 leaves it the top 65%, so this
		// folder fills the lower 35% of the left side.
		IFolderLayout bottomLeftArea = layout.createFolder("bbottom", IPageLayout.BOTTOM, (float)0.65, editorArea);
		bottomLeftArea.addPlaceholder("com.allenex.commons.groupexplorerview");
		bottomLeftArea.addPlaceholder("com.allenex.commons.groupexplorerview:*");
		bottomLeftArea.addPlaceholder("com.allenex.commons.relationexplorer");
		
	}

}
