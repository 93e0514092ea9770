// Stand-in for jMondrian's ViewRenderer (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view;

import java.util.ArrayList;
import java.util.List;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.figures.Figure;
import lrg.jMondrian.view.events.DoubleClickEvent;
import lrg.jMondrian.view.events.IEvent;
import lrg.jMondrian.view.events.LeftClickEvent;
import lrg.jMondrian.view.events.RightClickEvent;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a drawing (the children and lines of a root {@link Figure}; the root itself is not drawn)
 * on a draw2d canvas. Fitting scales the drawing down to an area (never up); each zoom step
 * scales by 1.25 on top of that. While attached interactively, mouse clicks on figures go to the
 * listeners as left (with Mod1), right and double click events.
 */
public class ViewRenderer {

	private static final double ZOOM_STEP = 1.25;

	private final String title;
	private final ShapeFactory shapeFactory;
	private final List<IViewListener> listeners = new ArrayList<IViewListener>();
	private FigureCanvas canvas;
	private boolean initialized;
	private boolean interactive;
	private double fitScale = 1;
	private int zoomCount;

	private final MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mouseDown(MouseEvent e) {
			AbstractFigure figure = findEntityOnCanvas(e.x, e.y, canvas);
			if (figure == null)
				return;
			if (e.button == 1)
				fire(new LeftClickEvent(figure.getEntity(), figure, (e.stateMask & SWT.MOD1) != 0));
			else if (e.button == 3)
				fire(new RightClickEvent(figure.getEntity(), figure, canvas));
		}

		@Override
		public void mouseDoubleClick(MouseEvent e) {
			AbstractFigure figure = findEntityOnCanvas(e.x, e.y, canvas);
			if (figure != null && e.button == 1)
				fire(new DoubleClickEvent(figure.getEntity(), figure));
		}
	};

	public ViewRenderer(String title, Figure root) {
		this.title = title;
		this.shapeFactory = new ShapeFactory(root);
	}

	public String getTitle() {
		return title;
	}

	public ShapeFactory getShapeFactory() {
		return shapeFactory;
	}

	public void addListener(IViewListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	private void fire(IEvent event) {
		for (IViewListener listener : new ArrayList<IViewListener>(listeners))
			listener.eventOccured(event);
	}

	/**
	 * Shows the drawing on the canvas and binds the tooltip (may be null) to it. With
	 * {@code interactive}, clicks on the canvas are sent to the listeners.
	 */
	public void initialize(FigureCanvas canvas, ViewRendererToolTip toolTip, boolean interactive) {
		this.interactive = interactive;
		reinitialize(canvas, toolTip);
	}

	/** Shows the drawing again on a canvas, as it was initialized. */
	public void reinitialize(FigureCanvas canvas, ViewRendererToolTip toolTip) {
		this.canvas = canvas;
		canvas.setContents(shapeFactory.getPane());
		canvas.removeMouseListener(mouseListener);
		if (interactive)
			canvas.addMouseListener(mouseListener);
		if (toolTip != null)
			toolTip.setRenderer(this);
		initialized = true;
	}

	/**
	 * Stops handling the canvas's mouse and tooltip. The listeners stay registered, so the renderer
	 * can be shown again with {@link #reinitialize}.
	 * 
	 * @param sameVisualization true when another drawing of the same visualization takes the
	 *        canvas, which then keeps its scroll position; false scrolls back to the origin
	 */
	public void detach(FigureCanvas canvas, ViewRendererToolTip toolTip, boolean sameVisualization) {
		canvas.removeMouseListener(mouseListener);
		if (toolTip != null && toolTip.getRenderer() == this) {
			toolTip.hide();
			toolTip.setRenderer(null);
		}
		if (!sameVisualization)
			canvas.scrollTo(0, 0);
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Fits the drawing into the area. Without {@code force}, a zoom the user chose is kept and only
	 * the area is remembered.
	 */
	public void fitToArea(Dimension area, boolean force) {
		shapeFactory.setCurrentDimension(area);
		if (!force && zoomCount != 0)
			return;
		Dimension size = shapeFactory.getDrawingSize();
		fitScale = 1;
		if (area.width > 0 && area.height > 0)
			fitScale = Math.min(1, Math.min((double) area.width / size.width, (double) area.height / size.height));
		zoomCount = 0;
		applyScale();
	}

	/** The model figure under a point of the canvas, or null. */
	public AbstractFigure findEntityOnCanvas(int x, int y, FigureCanvas canvas) {
		if (canvas == null || canvas.getContents() != shapeFactory.getPane())
			return null;
		IFigure figure = canvas.getLightweightSystem().getRootFigure().findFigureAt(x, y);
		return shapeFactory.getModelFigure(figure);
	}

	public int getZoomCount() {
		return zoomCount;
	}

	public void setZoomCount(int zoomCount) {
		this.zoomCount = zoomCount;
		applyScale();
	}

	public void zoomIn() {
		setZoomCount(zoomCount + 1);
	}

	public void zoomOut() {
		setZoomCount(zoomCount - 1);
	}

	private void applyScale() {
		((ScalableLayeredPane) shapeFactory.getPane()).setScale(fitScale * Math.pow(ZOOM_STEP, zoomCount));
	}

	/** The entities of the drawn figures, once each, in drawing order. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getModelEntities() {
		return (List<T>) shapeFactory.getEntities();
	}

	/**
	 * Asks for a file and writes the whole drawing, unscaled, as PNG (or JPEG/BMP by the file's
	 * extension).
	 */
	public void save() {
		Display display = canvas != null ? canvas.getDisplay() : Display.getDefault();
		Shell shell = canvas != null ? canvas.getShell() : display.getActiveShell();
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.png", "*.jpg", "*.bmp" });
		dialog.setFileName((title != null ? title : "visualization").replaceAll("[^\\w.-]+", "_") + ".png");
		dialog.setOverwrite(true);
		String path = dialog.open();
		if (path == null)
			return;
		String lower = path.toLowerCase();
		int format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? SWT.IMAGE_JPEG
				: lower.endsWith(".bmp") ? SWT.IMAGE_BMP : SWT.IMAGE_PNG;
		shapeFactory.exportImage(display, canvas != null ? canvas.getFont() : null, path, format);
	}
}
