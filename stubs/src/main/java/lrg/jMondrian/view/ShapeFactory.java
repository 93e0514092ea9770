// Stand-in for jMondrian's shape factory (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.figures.Figure;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * Turns the model figures of a drawing into draw2d shapes and keeps the mapping both ways. The
 * shapes lie on a contents layer (callers may add decorations there, in the same unscaled
 * coordinates) under a layer of lines; both sit in a scalable pane, so zooming keeps every
 * coordinate. A figure with children draws its label in a band at its top and its children below.
 */
public class ShapeFactory {

	private static final int MARGIN = 10;
	private static final int PADDING = 5;
	private static final int LABEL_BAND = 16;
	/** Own colours: draw2d's ColorConstants needs the display thread, and drawings are built off it. */
	private static final Color BLACK = new Color(null, 0, 0, 0);
	private static final Color WHITE = new Color(null, 255, 255, 255);

	private final ScalableLayeredPane pane = new ScalableLayeredPane();
	private final Layer contents = new Layer();
	private final Layer lines = new Layer();
	private final Map<Object, AbstractFigure> modelByEntity = new HashMap<Object, AbstractFigure>();
	private final Map<IFigure, AbstractFigure> modelByShape = new HashMap<IFigure, AbstractFigure>();
	private final Map<AbstractFigure, IFigure> shapeByModel = new HashMap<AbstractFigure, IFigure>();
	private final Map<Figure, Dimension> sizes = new HashMap<Figure, Dimension>();
	private final Map<Figure, Rectangle> places = new HashMap<Figure, Rectangle>();
	/** The drawn figures in drawing order, parents before children. */
	private final List<Figure> drawn = new ArrayList<Figure>();
	private final Dimension drawingSize;
	private Dimension currentDimension;

	ShapeFactory(Figure root) {
		pane.add(contents, "contents", -1);
		pane.add(lines, "lines", -1);
		Rectangle extent = measureChildren(root);
		drawingSize = new Dimension(extent.width + 2 * MARGIN, extent.height + 2 * MARGIN);
		contents.setPreferredSize(drawingSize);
		lines.setPreferredSize(drawingSize);
		for (Figure child : root.getChildren())
			draw(child, contents, MARGIN, MARGIN);
		drawEdges(root);
		sizes.clear();
		places.clear();
		currentDimension = drawingSize.getCopy();
	}

	/** Sizes the children of a figure and places them with its layout, relative to (0, 0). */
	private Rectangle measureChildren(Figure figure) {
		List<Figure> children = figure.getChildren();
		Dimension[] childSizes = new Dimension[children.size()];
		for (int i = 0; i < childSizes.length; i++)
			childSizes[i] = measure(children.get(i));
		Rectangle[] bounds = figure.getLayout().place(children, childSizes);
		Rectangle extent = new Rectangle(0, 0, 0, 0);
		for (int i = 0; i < bounds.length; i++) {
			places.put(children.get(i), bounds[i]);
			extent.union(bounds[i]);
		}
		return extent;
	}

	private Dimension measure(Figure figure) {
		Dimension size = new Dimension(figure.getWidth(), figure.getHeight());
		if (!figure.getChildren().isEmpty()) {
			Rectangle extent = measureChildren(figure);
			size.width = Math.max(size.width, extent.width + 2 * PADDING);
			size.height = Math.max(size.height, extent.height + 2 * PADDING + band(figure));
		}
		sizes.put(figure, size);
		return size;
	}

	private static int band(Figure figure) {
		return figure.getLabel() != null && !figure.getChildren().isEmpty() ? LABEL_BAND : 0;
	}

	private void draw(Figure figure, IFigure parent, int originX, int originY) {
		Rectangle place = places.get(figure);
		Rectangle bounds = new Rectangle(originX + place.x, originY + place.y, sizes.get(figure).width, sizes.get(figure).height);
		Shape shape = figure.getShape() == Figure.ELLIPSE ? new Ellipse() : new RectangleFigure();
		shape.setBounds(bounds);
		shape.setFill(figure.getColor() != null);
		if (figure.getColor() != null)
			shape.setBackgroundColor(figure.getColor());
		shape.setForegroundColor(figure.getBorderColor() != null ? figure.getBorderColor() : BLACK);
		parent.add(shape);
		drawn.add(figure);
		modelByShape.put(shape, figure);
		shapeByModel.put(figure, shape);
		if (figure.getEntity() != null && !modelByEntity.containsKey(figure.getEntity()))
			modelByEntity.put(figure.getEntity(), figure);
		if (figure.getLabel() != null) {
			Label label = new Label(figure.getLabel());
			label.setForegroundColor(BLACK);
			label.setBounds(band(figure) > 0 ? new Rectangle(bounds.x + 2, bounds.y + 1, bounds.width - 4, LABEL_BAND) : bounds.getCopy());
			shape.add(label);
		}
		for (Figure child : figure.getChildren())
			draw(child, shape, bounds.x + PADDING, bounds.y + PADDING + band(figure));
	}

	private void drawEdges(Figure figure) {
		for (Figure.Edge edge : figure.getEdges()) {
			IFigure from = shapeByModel.get(edge.getFrom());
			IFigure to = shapeByModel.get(edge.getTo());
			if (from == null || to == null)
				continue;
			PolylineConnection line = new PolylineConnection();
			line.setSourceAnchor(anchor(edge.getFrom(), from));
			line.setTargetAnchor(anchor(edge.getTo(), to));
			line.setTargetDecoration(new PolygonDecoration());
			line.setForegroundColor(edge.getColor() != null ? edge.getColor() : BLACK);
			line.setBackgroundColor(edge.getColor() != null ? edge.getColor() : BLACK);
			line.setLineWidth(edge.getWidth());
			lines.add(line);
		}
		for (Figure child : figure.getChildren())
			drawEdges(child);
	}

	private static ConnectionAnchor anchor(Figure figure, IFigure shape) {
		return figure.getShape() == Figure.ELLIPSE ? new EllipseAnchor(shape) : new ChopboxAnchor(shape);
	}

	IFigure getPane() {
		return pane;
	}

	Dimension getDrawingSize() {
		return drawingSize;
	}

	void setCurrentDimension(Dimension dimension) {
		currentDimension = dimension.getCopy();
	}

	/** The area the drawing was last fitted to. */
	public Dimension getCurrentDimension() {
		return currentDimension.getCopy();
	}

	/** The layer holding the shapes; figures added to it are drawn over them. */
	public IFigure getContents() {
		return contents;
	}

	/** The shape of the first figure showing the entity, or null. */
	public IFigure getAssociatedGraphicalFigure(Object entity) {
		return shapeByModel.get(modelByEntity.get(entity));
	}

	/** The first model figure showing the entity, or null. */
	public AbstractFigure getAssociatedModelFigure(Object entity) {
		return modelByEntity.get(entity);
	}

	/** The model figure of a shape, or of the nearest shape containing the given figure. */
	AbstractFigure getModelFigure(IFigure figure) {
		while (figure != null && !modelByShape.containsKey(figure))
			figure = figure.getParent();
		return figure == null ? null : modelByShape.get(figure);
	}

	/** Lays out and redraws everything, e.g. after decorations were added or removed. */
	public void repaint() {
		pane.revalidate();
		pane.repaint();
	}

	/** The number of figures {@link #acceptFigureVisitor(IFigureVisitor)} visits. */
	public int getContentSize() {
		return drawn.size();
	}

	/** Visits every drawn figure with its entity, parents before children. */
	public void acceptFigureVisitor(IFigureVisitor visitor) {
		for (Figure figure : drawn)
			visitor.visit(shapeByModel.get(figure), figure.getEntity());
	}

	/** The entities of the drawn figures, once each, in drawing order. */
	List<Object> getEntities() {
		LinkedHashSet<Object> entities = new LinkedHashSet<Object>();
		for (Figure figure : drawn)
			if (figure.getEntity() != null)
				entities.add(figure.getEntity());
		return new ArrayList<Object>(entities);
	}

	/** Writes the whole drawing, unscaled, as an image file (an SWT.IMAGE_* format). */
	void exportImage(Display display, Font font, String path, int format) {
		pane.validate();
		Image image = new Image(display, drawingSize.width, drawingSize.height);
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		try {
			graphics.setBackgroundColor(WHITE);
			graphics.fillRectangle(0, 0, drawingSize.width, drawingSize.height);
			if (font != null)
				graphics.setFont(font);
			contents.paint(graphics);
			lines.paint(graphics);
			graphics.dispose();
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(path, format);
		}
		finally {
			gc.dispose();
			image.dispose();
		}
	}
}
