// Stand-in for Zest's GraphNode (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * A node of a {@link Graph}, drawn as a bordered label; {@code getData()} is the model element.
 */
public class GraphNode extends GraphItem {

	private static final Color DEFAULT_BACKGROUND = new Color(null, 216, 228, 248);
	private static final Color DEFAULT_HIGHLIGHT = new Color(null, 255, 255, 150);

	private final Label label = new Label();
	private Color background = DEFAULT_BACKGROUND;
	private Color foreground = ColorConstants.black;
	private Color borderColor = ColorConstants.lightGray;
	private Color borderHighlightColor = ColorConstants.blue;
	private Color highlightColor = DEFAULT_HIGHLIGHT;
	private int borderWidth = DEFAULT_LINE_WIDTH;
	private boolean highlighted;

	public GraphNode(Graph graph, int style) {
		super(graph, style);
		label.setOpaque(true);
		setText("");
		refreshLook();
		graph.addNode(this);
	}

	@Override
	public IFigure getFigure() {
		return label;
	}

	@Override
	public void setText(String text) {
		super.setText(text == null ? "" : text);
		label.setText(getText());
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		label.setIcon(image);
	}

	public Dimension getSize() {
		return label.getPreferredSize();
	}

	public void setBackgroundColor(Color color) {
		background = color != null ? color : DEFAULT_BACKGROUND;
		refreshLook();
	}

	public void setForegroundColor(Color color) {
		foreground = color != null ? color : ColorConstants.black;
		refreshLook();
	}

	public void setBorderColor(Color color) {
		borderColor = color != null ? color : ColorConstants.lightGray;
		refreshLook();
	}

	public void setBorderHighlightColor(Color color) {
		borderHighlightColor = color != null ? color : ColorConstants.blue;
		refreshLook();
	}

	public void setHighlightColor(Color color) {
		highlightColor = color != null ? color : DEFAULT_HIGHLIGHT;
		refreshLook();
	}

	public void setBorderWidth(int width) {
		borderWidth = Math.max(width, 0);
		refreshLook();
	}

	public void setTooltip(IFigure tooltip) {
		label.setToolTip(tooltip);
	}

	@Override
	void highlight(boolean on) {
		highlighted = on;
		refreshLook();
	}

	private void refreshLook() {
		label.setBackgroundColor(highlighted ? highlightColor : background);
		label.setForegroundColor(foreground);
		// a selected node gets a border one pixel wider in its highlight colour, taken from the
		// margin so that the node keeps its size
		int width = Math.max(borderWidth, 1);
		LineBorder line = new LineBorder(highlighted ? borderHighlightColor : borderColor, highlighted ? width + 1 : width);
		int margin = highlighted ? 2 : 3;
		label.setBorder(new CompoundBorder(line, new MarginBorder(margin, margin + 3, margin, margin + 3)));
		label.repaint();
	}
}
