// Stand-in for Zest's GraphConnection (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.swt.graphics.Color;

/**
 * A line between two nodes of a {@link Graph}, with an arrow head at the destination when the
 * style has {@link ZestStyles#CONNECTIONS_DIRECTED}, and its text in the middle.
 */
public class GraphConnection extends GraphItem {

	private final PolylineConnection line = new PolylineConnection();
	private final Label textLabel = new Label();
	private final GraphNode source;
	private final GraphNode destination;
	private Color color = ColorConstants.gray;
	private Color highlightColor = ColorConstants.blue;
	private int lineWidth = DEFAULT_LINE_WIDTH;
	private boolean highlighted;

	public GraphConnection(Graph graph, int style, GraphNode source, GraphNode destination) {
		super(graph, style);
		this.source = source;
		this.destination = destination;
		line.setSourceAnchor(new ChopboxAnchor(source.getFigure()));
		line.setTargetAnchor(new ChopboxAnchor(destination.getFigure()));
		if ((style & ZestStyles.CONNECTIONS_DIRECTED) != 0)
			line.setTargetDecoration(new PolygonDecoration());
		line.add(textLabel, new MidpointLocator(line, 0));
		refreshLook();
		graph.addConnection(this);
	}

	public GraphNode getSource() {
		return source;
	}

	public GraphNode getDestination() {
		return destination;
	}

	@Override
	public IFigure getFigure() {
		return line;
	}

	@Override
	public void setText(String text) {
		super.setText(text == null ? "" : text);
		textLabel.setText(getText());
	}

	public void setLineColor(Color color) {
		this.color = color != null ? color : ColorConstants.gray;
		refreshLook();
	}

	public void setHighlightColor(Color color) {
		highlightColor = color != null ? color : ColorConstants.blue;
		refreshLook();
	}

	/** Widths below one draw one pixel wide. */
	public void setLineWidth(int width) {
		lineWidth = Math.max(width, 1);
		refreshLook();
	}

	public void setTooltip(IFigure tooltip) {
		line.setToolTip(tooltip);
	}

	@Override
	void highlight(boolean on) {
		highlighted = on;
		refreshLook();
	}

	private void refreshLook() {
		Color c = highlighted ? highlightColor : color;
		line.setForegroundColor(c);
		line.setBackgroundColor(c);
		line.setLineWidth(highlighted ? lineWidth + 1 : lineWidth);
		textLabel.setForegroundColor(c);
		line.repaint();
	}
}
