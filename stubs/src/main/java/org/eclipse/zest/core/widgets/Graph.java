// Stand-in for Zest's Graph widget (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * A draw2d canvas showing nodes and connections. A click selects the item under the mouse (Ctrl or
 * Shift adds or removes it), a click on empty space clears the selection, and a right click keeps
 * a selection that holds the clicked item. A change of selection is sent as SWT.Selection and a
 * double click on an item as SWT.DefaultSelection, both with the item in {@code event.item}.
 */
public class Graph extends FigureCanvas {

	private static final Dimension DEFAULT_AREA = new Dimension(600, 400);

	private final Figure contents = new Figure();
	private final List<GraphNode> nodes = new ArrayList<GraphNode>();
	private final List<GraphConnection> connections = new ArrayList<GraphConnection>();
	private final Map<IFigure, GraphItem> items = new HashMap<IFigure, GraphItem>();
	private final List<GraphItem> selection = new ArrayList<GraphItem>();

	public Graph(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(ColorConstants.white);
		contents.setOpaque(true);
		contents.setBackgroundColor(ColorConstants.white);
		setContents(contents);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (e.button != 1 && e.button != 3)
					return;
				GraphItem item = itemAt(e.x, e.y);
				List<GraphItem> newSelection = new ArrayList<GraphItem>(selection);
				if (e.button == 1 && (e.stateMask & (SWT.MOD1 | SWT.SHIFT)) != 0) {
					if (item != null && !newSelection.remove(item))
						newSelection.add(item);
				}
				else if (item == null)
					newSelection.clear();
				else if (e.button == 1 || !newSelection.contains(item)) {
					newSelection.clear();
					newSelection.add(item);
				}
				if (!newSelection.equals(selection)) {
					setSelection(newSelection.toArray(new GraphItem[newSelection.size()]));
					notifyItem(SWT.Selection, item);
				}
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				GraphItem item = itemAt(e.x, e.y);
				if (item != null)
					notifyItem(SWT.DefaultSelection, item);
			}
		});
	}

	private void notifyItem(int type, GraphItem item) {
		Event event = new Event();
		event.item = item;
		notifyListeners(type, event);
	}

	/**
	 * The item drawn at a point of this control, or null.
	 */
	public GraphItem itemAt(int x, int y) {
		IFigure figure = getLightweightSystem().getRootFigure().findFigureAt(x, y);
		while (figure != null && !items.containsKey(figure))
			figure = figure.getParent();
		return figure == null ? null : items.get(figure);
	}

	/**
	 * The selected nodes and connections, as widgets.
	 */
	public List<Widget> getSelection() {
		return new ArrayList<Widget>(selection);
	}

	public void setSelection(GraphItem[] newSelection) {
		for (GraphItem item : selection)
			if (!item.isDisposed())
				item.highlight(false);
		selection.clear();
		for (GraphItem item : newSelection)
			if (item != null && !item.isDisposed() && !selection.contains(item)) {
				selection.add(item);
				item.highlight(true);
			}
	}

	void addNode(GraphNode node) {
		nodes.add(node);
		items.put(node.getFigure(), node);
		contents.add(node.getFigure());
		node.getFigure().setBounds(new Rectangle(new Point(0, 0), node.getSize()));
	}

	void addConnection(GraphConnection connection) {
		connections.add(connection);
		items.put(connection.getFigure(), connection);
		// connections go under the nodes
		contents.add(connection.getFigure(), 0);
	}

	/**
	 * Removes and disposes every node and connection.
	 */
	public void clear() {
		selection.clear();
		for (GraphItem item : items.values()) {
			contents.remove(item.getFigure());
			item.dispose();
		}
		items.clear();
		nodes.clear();
		connections.clear();
		contents.setPreferredSize(new Dimension(0, 0));
		contents.revalidate();
		contents.repaint();
	}

	/**
	 * Places the nodes with the given algorithm, aiming at the visible area, and sizes the
	 * scrollable contents to the picture.
	 */
	public void applyLayout(LayoutAlgorithm algorithm) {
		Dimension[] sizes = new Dimension[nodes.size()];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = nodes.get(i).getSize();
		int[][] edges = new int[connections.size()][];
		for (int i = 0; i < edges.length; i++)
			edges[i] = new int[] { nodes.indexOf(connections.get(i).getSource()),
					nodes.indexOf(connections.get(i).getDestination()) };
		org.eclipse.swt.graphics.Rectangle client = getClientArea();
		Dimension area = client.width > 0 && client.height > 0 ? new Dimension(client.width, client.height) : DEFAULT_AREA;
		Point[] points = algorithm.applyLayout(sizes, edges, area);
		Rectangle extent = new Rectangle(0, 0, 0, 0);
		for (int i = 0; i < points.length; i++) {
			Rectangle bounds = new Rectangle(points[i], sizes[i]);
			nodes.get(i).getFigure().setBounds(bounds);
			extent.union(bounds);
		}
		contents.setPreferredSize(new Dimension(extent.right() + 10, extent.bottom() + 10));
		contents.revalidate();
		contents.repaint();
	}

	/**
	 * Scrolls so that the item's figure is visible.
	 */
	public void reveal(GraphItem item) {
		Rectangle bounds = item.getFigure().getBounds();
		scrollTo(Math.max(bounds.x - 10, 0), Math.max(bounds.y - 10, 0));
	}
}
