// Stand-in for jMondrian's Figure (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.figures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lrg.jMondrian.layouts.FlowLayout;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

import org.eclipse.swt.graphics.Color;

/**
 * A rectangle or ellipse showing an entity, with the size, colours and label the visualization
 * computed for it. It may nest child figures, placed by its layout, and lines between figures.
 * A figure with children grows to hold them; the root of a drawing is not drawn itself.
 */
public class Figure extends AbstractFigure {

	public static final int RECTANGLE = 0;
	public static final int ELLIPSE = 1;

	private int shape = RECTANGLE;
	private int width = 10;
	private int height = 10;
	private Color color;
	private Color borderColor;
	private String label;
	private String toolTipText;
	private FlowLayout layout = new FlowLayout();
	private final List<Figure> children = new ArrayList<Figure>();
	private final List<Edge> edges = new ArrayList<Edge>();

	public Figure(Object entity) {
		super(entity);
	}

	/** {@link #RECTANGLE} or {@link #ELLIPSE}. */
	public Figure setShape(int shape) {
		this.shape = shape;
		return this;
	}

	/** The size of a leaf, and the least size of a figure with children. */
	public Figure setSize(int width, int height) {
		this.width = Math.max(width, 1);
		this.height = Math.max(height, 1);
		return this;
	}

	/** Fill colour; null leaves the figure unfilled. */
	public Figure setColor(Color color) {
		this.color = color;
		return this;
	}

	/** Outline colour; null draws black. */
	public Figure setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		return this;
	}

	public Figure setLabel(String label) {
		this.label = label;
		return this;
	}

	/** Text of the tooltip; null shows the entity itself. */
	public Figure setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public Figure setLayout(FlowLayout layout) {
		this.layout = layout;
		return this;
	}

	public Figure add(Figure child) {
		child.setParentFigure(this);
		children.add(child);
		return this;
	}

	/** A straight line between two figures of the drawing (an arrow head at {@code to}). */
	public Figure addEdge(Figure from, Figure to, Color lineColor, int lineWidth) {
		edges.add(new Edge(from, to, lineColor, lineWidth));
		return this;
	}

	public int getShape() {
		return shape;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Color getColor() {
		return color;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public String getLabel() {
		return label;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public FlowLayout getLayout() {
		return layout;
	}

	public List<Figure> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public List<Edge> getEdges() {
		return Collections.unmodifiableList(edges);
	}

	/** Moves between the children of this figure, following its layout. */
	public IEntityNavigation getNavigationHandler() {
		return layout;
	}

	@Override
	public void accept(AbstractModelFigureVisitor visitor) {
		visitor.visitFigure(this);
	}

	/** A line between two figures. */
	public static final class Edge {
		private final Figure from;
		private final Figure to;
		private final Color color;
		private final int width;

		Edge(Figure from, Figure to, Color color, int width) {
			this.from = from;
			this.to = to;
			this.color = color;
			this.width = Math.max(width, 1);
		}

		public Figure getFrom() {
			return from;
		}

		public Figure getTo() {
			return to;
		}

		public Color getColor() {
			return color;
		}

		public int getWidth() {
			return width;
		}
	}
}
