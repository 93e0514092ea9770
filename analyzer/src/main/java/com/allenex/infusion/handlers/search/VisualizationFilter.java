/*
 * Searches the entities that a renderer shows, using a matcher, and outlines every match with
 * selection brackets. Setup walks all of the renderer's figures with the inner visitor. The
 * visitor asks the matcher about each non-group model entity, collects the matches and passes each
 * result to the counter. The filter then decorates the matches and sends the view a label update
 * that carries the counter. Apply and remove share the kept decoration list, and apply can run
 * again after remove without a new search.
 */
package com.allenex.infusion.handlers.search;

import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.events.ViewEventFactory;
import com.allenex.infusion.views.group.IEntityCounter;
import com.allenex.infusion.views.group.ParentAndEntityTypeCounter;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import lrg.jMondrian.view.IFigureVisitor;
import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class VisualizationFilter implements IVisualizationFilter {

	private IEntityMatcher entityMatcher;
	private ArrayList<Object> matchedEntities;
	private ArrayList<IFigure> currentDecorations;
	private ParentAndEntityTypeCounter counter;
	private VisualizationView view;

	public VisualizationFilter(IEntityMatcher entityMatcher, VisualizationView view) {
		this.entityMatcher = entityMatcher;
		counter = new ParentAndEntityTypeCounter(entityMatcher, 10);
		this.view = view;
	}

	public IEntityCounter getCounter() {
		return this.counter;
	}

	@Override
	public void initializeForRenderer(ViewRenderer renderer) {
		MatcherFigureVisitor visitor = new MatcherFigureVisitor();
		visitor.visitRenderer(renderer);
		// The list is null when the walk threw or was cancelled, and then apply draws nothing.
		matchedEntities = visitor.getMatchedEntities();
		applyOnRenderer(renderer);

		// The counter is cleared after the walk has filled it and before the label update event is
		// built from it.
		counter.clear();
		view.sendEvent(ViewEventFactory.instance().createUpdateLabelEvent(counter));
	}

	@Override
	public void applyOnRenderer(ViewRenderer renderer) {
		if (matchedEntities == null) {
			return;
		}
		// This replaces the kept list, so removeDecoration only takes out the bars from the latest
		// apply; call remove before applying again.
		currentDecorations = new ArrayList<IFigure>(8 * matchedEntities.size() + 8);
		IFigure contents = renderer.getShapeFactory().getContents();
		for (Object entity : matchedEntities) {
			IFigure graphicalFigure = renderer.getShapeFactory().getAssociatedGraphicalFigure(entity);
			if (graphicalFigure == null) {
				continue; // no figure shown for this entity
			}
			ArrayList<IFigure> selectionDecoration = SelectionLineDecoration.createDecorations(graphicalFigure);
			for (IFigure decoration : selectionDecoration) {
				contents.add(decoration);
				currentDecorations.add(decoration);
			}
		}
		// don't remove: update fix, otherwise the changes won't appear in view
		renderer.getShapeFactory().repaint();
	}

	@Override
	public void removeDecoration(ViewRenderer renderer) {
		if (currentDecorations == null) {
			return;
		}
		IFigure contents2 = renderer.getShapeFactory().getContents();
		for (IFigure decoration : currentDecorations) {
			contents2.remove(decoration);
		}
		// don't remove: update fix, otherwise the changes won't appear in view
		renderer.getShapeFactory().repaint();
		// With the list null, a repeated remove does nothing and the next apply starts a new list.
		currentDecorations = null;
	}

	private boolean match(AbstractEntityInterface aei) {
		return entityMatcher.match(aei);
	}

	private void count(AbstractEntityInterface aei, boolean result) {
		counter.count(aei, result);
	}

	/**
	 * wrapper class to run the visitation within a progress monitor
	 * 
	 */
	public class MatcherFigureVisitor implements IFigureVisitor, IRunnableWithProgress {
		/**
		 * Matches are kept in visit order; on a failed run the list is set to null.
		 */
		private ArrayList<Object> matchedEntities = new ArrayList<Object>();
		private IProgressMonitor monitor;
		private ViewRenderer renderer;

		public ArrayList<Object> getMatchedEntities() {
			return matchedEntities;
		}

		@Override
		public void visit(IFigure figure, Object entity) {
			boolean result = false;
			// Objects that are not an AbstractEntityInterface, and any GroupEntity, are not
			// matched or counted, but they still add one unit of progress.
			if (entity instanceof AbstractEntityInterface && !(entity instanceof GroupEntity)) {
				// GroupEntitys are skipped
				AbstractEntityInterface _entity = (AbstractEntityInterface) entity;
				if (match(_entity)) {
					matchedEntities.add(entity);
					result = true;
				}
				count(_entity, result);
			}
			// Throws OperationCanceledException once the monitor reports cancellation, which ends
			// the walk part way through.
			worked(monitor, 1);
		}

		public void visitRenderer(ViewRenderer renderer) {
			// Must be set before run, because run reads the renderer to size the task and to start
			// the walk.
			this.renderer = renderer;
			try {
				// FIXME add a real progress monitor
				this.run(new NullProgressMonitor());
			} catch (InvocationTargetException e) {
				// On any failure the partial matches are thrown away.
				matchedEntities = null;
				e.printStackTrace();
			} catch (InterruptedException e) {
				matchedEntities = null;
				e.printStackTrace();
			} catch (OperationCanceledException e) {
				matchedEntities = null;
			}
		}

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			this.monitor = monitor;
			// The total work is the renderer's content size, and each visited figure reports one
			// unit.
			this.monitor.beginTask("Search", this.renderer.getShapeFactory().getContentSize());
			this.renderer.getShapeFactory().acceptFigureVisitor(this);
			this.monitor.done();
		}

		private void worked(IProgressMonitor monitor, int work) {
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			monitor.worked(work);
		}
	}
}
