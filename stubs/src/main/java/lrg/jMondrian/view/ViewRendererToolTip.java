// Stand-in for jMondrian's ViewRendererToolTip (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.figures.Figure;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.widgets.Event;

/**
 * The tooltip of a canvas showing a renderer: it describes the figure under the mouse, with the
 * figure's own tooltip text when the visualization gave one. A renderer binds itself while it is
 * attached to the canvas.
 */
public class ViewRendererToolTip extends EntityToolTip {

	private final FigureCanvas canvas;
	private ViewRenderer renderer;

	public ViewRendererToolTip(FigureCanvas canvas) {
		super(canvas);
		this.canvas = canvas;
	}

	void setRenderer(ViewRenderer renderer) {
		this.renderer = renderer;
	}

	ViewRenderer getRenderer() {
		return renderer;
	}

	private AbstractFigure figureAt(Event event) {
		return renderer == null ? null : renderer.findEntityOnCanvas(event.x, event.y, canvas);
	}

	@Override
	protected Object getEntity(Event event) {
		AbstractFigure figure = figureAt(event);
		return figure == null ? null : figure.getEntity();
	}

	@Override
	protected String getText(Event event, Object entity) {
		AbstractFigure figure = figureAt(event);
		if (figure instanceof Figure && ((Figure) figure).getToolTipText() != null)
			return ((Figure) figure).getToolTipText();
		return super.getText(event, entity);
	}

	/** Each figure is its own area, so moving to another figure shows a new tooltip. */
	@Override
	protected Object getToolTipArea(Event event) {
		AbstractFigure figure = figureAt(event);
		return figure != null ? figure : super.getToolTipArea(event);
	}
}
