/*
 * Stands in for whichever visualization is registered as the default for an entity's type.
 * createRendererForSkin looks up that name, creates the visualization and keeps it in shown. Every
 * other method forwards to shown, or returns a fixed fallback while shown is null. So the results
 * depend on call order: before the first successful draw, the name, title, skins and help are
 * those of "default"; after it, they are the delegate's. Drawing for a type that has no default
 * returns null and keeps the earlier delegate.
 */
package com.allenex.infusion.visualizations;

import java.util.ArrayList;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import lrg.jMondrian.commands.AbstractCommand;
import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * The visualization named "default": when drawn for an entity it shows the default visualization
 * registered for the entity's type (EntityTypeManager.getDefaultVisualization) and from then on
 * answers as that one; a type without one draws nothing.
 */
public class DefaultVisualization extends AbstractVisualizationWithProgressMonitor {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "default";

	private AbstractVisualizationWithProgressMonitor shown;

	public DefaultVisualization() {
		super(NAME, "Default Visualization", "system");
	}

	@Override
	public ViewRenderer createRendererForSkin(AbstractEntityInterface entity, String skinName, AbstractEntityInterface parentEntity) {
		return createRendererForSkin(entity, skinName, parentEntity, new NullProgressMonitor());
	}

	@Override
	public ViewRenderer createRendererForSkin(AbstractEntityInterface entity, String skinName, AbstractEntityInterface parentEntity,
			IProgressMonitor monitor) throws OperationCanceledException {
		// A null entity gives a null name, so it falls through to the same null return as a type
		// without a default.
		String name = entity == null ? null : EntityTypeManager.getDefaultVisualization(entity.getEntityType().getName());
		if (name == null)
			return null;
		// Each draw creates a new delegate, so the skin and selection of the previous one are not
		// carried over.
		shown = Visualizations.create(name);
		return shown.createRendererForSkin(entity, skinName, parentEntity, monitor);
	}

	@Override
	public ArrayList<AbstractCommand<ViewRenderer>> getSkinComands() {
		// Before any draw this is an empty list, so the skin toolbar adds no buttons.
		return shown == null ? new ArrayList<AbstractCommand<ViewRenderer>>() : shown.getSkinComands();
	}

	@Override
	public String getName() {
		return shown == null ? NAME : shown.getName();
	}

	@Override
	public String getTitle() {
		return shown == null ? "Default Visualization" : shown.getTitle();
	}

	@Override
	public String getCurrentGeneralSkinName() {
		// The fallback is the same skin that AbstractMap uses when no skins are given.
		return shown == null ? Skin.DESIGN_FLAWS : shown.getCurrentGeneralSkinName();
	}

	@Override
	public ViewRenderer createRendererForModelFigure(AbstractFigure modelFigure, AbstractEntityInterface parentEntity) {
		return shown == null ? null : shown.createRendererForModelFigure(modelFigure, parentEntity);
	}

	@Override
	public ViewRenderer removeSelection() {
		return shown == null ? null : shown.removeSelection();
	}

	@Override
	public ViewRenderer getCurrentRenderer() {
		return shown == null ? null : shown.getCurrentRenderer();
	}

	@Override
	public AbstractEntityInterface getMainEntity() {
		return shown == null ? null : shown.getMainEntity();
	}

	@Override
	public AbstractFigure getSelectedFigure() {
		return shown == null ? null : shown.getSelectedFigure();
	}

	@Override
	public Object getSelectedEntity() {
		return shown == null ? null : shown.getSelectedEntity();
	}

	@Override
	public boolean isSelectable(AbstractFigure selectedFigure) {
		// Returns false before any draw, so no figure can be selected yet.
		return shown != null && shown.isSelectable(selectedFigure);
	}

	@Override
	public String getHelpPath() {
		return shown == null ? "/html/ref/pm/pmintro.html" : shown.getHelpPath();
	}

	@Override
	public String getContextHelp() {
		return shown == null ? "The default visualization of an entity" : shown.getContextHelp();
	}

	@Override
	public void dispose() {
		if (shown != null)
			shown.dispose();
		// Reset to null so every forwarding method returns to its fallback value.
		shown = null;
	}
}
