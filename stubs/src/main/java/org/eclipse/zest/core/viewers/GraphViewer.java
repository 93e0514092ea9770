// Stand-in for Zest's GraphViewer (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.viewers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphItem;
import org.eclipse.zest.core.widgets.GraphNode;
import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * A JFace viewer drawing a graph on a {@link Graph}: one node per element of the content provider,
 * and, with an {@link IGraphEntityContentProvider}, a connection to every connected element that
 * is itself shown. Texts and images come from an {@link ILabelProvider}, colours and tooltips from
 * {@link IEntityStyleProvider} and {@link IConnectionStyleProvider} when the label provider
 * implements them. The selection holds node elements and {@link EntityConnectionData} for
 * connections. Every refresh lays the graph out again with the current algorithm.
 */
public class GraphViewer extends StructuredViewer {

	private final Graph graph;
	private final Map<Object, GraphNode> nodes = new LinkedHashMap<Object, GraphNode>();
	private final Map<EntityConnectionData, GraphConnection> connections = new LinkedHashMap<EntityConnectionData, GraphConnection>();
	private int connectionStyle;
	private LayoutAlgorithm layoutAlgorithm;

	public GraphViewer(Composite composite, int style) {
		graph = new Graph(composite, style);
		hookControl(graph);
	}

	public Graph getGraphControl() {
		return graph;
	}

	@Override
	public Control getControl() {
		return graph;
	}

	/**
	 * Style bits (e.g. ZestStyles.CONNECTIONS_DIRECTED) of the connections made from now on.
	 */
	public void setConnectionStyle(int style) {
		connectionStyle = style;
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm, boolean runLayout) {
		layoutAlgorithm = algorithm;
		if (runLayout)
			applyLayout();
	}

	public void applyLayout() {
		if (layoutAlgorithm != null)
			graph.applyLayout(layoutAlgorithm);
	}

	/**
	 * This stub accepts any IStructuredContentProvider and draws only nodes when it is not an
	 * IGraphEntityContentProvider. Zest's own viewer takes only IGraphContentProvider,
	 * IGraphEntityContentProvider or IGraphEntityRelationshipContentProvider, and throws
	 * IllegalArgumentException for any other content provider.
	 */
	@Override
	protected void assertContentProviderType(IContentProvider provider) {
		if (!(provider instanceof IStructuredContentProvider))
			throw new IllegalArgumentException("a GraphViewer needs an IStructuredContentProvider");
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		refresh();
	}

	@Override
	protected void internalRefresh(Object element) {
		graph.clear();
		nodes.clear();
		connections.clear();
		IStructuredContentProvider provider = (IStructuredContentProvider) getContentProvider();
		if (provider == null || getInput() == null)
			return;
		Object[] elements = provider.getElements(getInput());
		for (Object each : elements) {
			if (each == null || nodes.containsKey(each))
				continue;
			GraphNode node = new GraphNode(graph, SWT.NONE);
			node.setData(each);
			nodes.put(each, node);
			styleNode(node, each);
		}
		if (provider instanceof IGraphEntityContentProvider)
			for (Object each : nodes.keySet().toArray()) {
				Object[] targets = ((IGraphEntityContentProvider) provider).getConnectedTo(each);
				if (targets == null)
					continue;
				for (Object target : targets) {
					EntityConnectionData data = new EntityConnectionData(each, target);
					if (!nodes.containsKey(target) || connections.containsKey(data))
						continue;
					GraphConnection connection = new GraphConnection(graph, styleOf(data), nodes.get(each), nodes.get(target));
					connection.setData(data);
					connections.put(data, connection);
					styleConnection(connection, data);
				}
			}
		applyLayout();
	}

	private int styleOf(EntityConnectionData data) {
		IBaseLabelProvider provider = getLabelProvider();
		if (provider instanceof IConnectionStyleProvider) {
			int style = ((IConnectionStyleProvider) provider).getConnectionStyle(data);
			if (style != 0)
				return style;
		}
		return connectionStyle;
	}

	private void styleNode(GraphNode node, Object element) {
		IBaseLabelProvider provider = getLabelProvider();
		if (provider instanceof ILabelProvider) {
			node.setText(((ILabelProvider) provider).getText(element));
			node.setImage(((ILabelProvider) provider).getImage(element));
		}
		if (provider instanceof IEntityStyleProvider) {
			IEntityStyleProvider style = (IEntityStyleProvider) provider;
			node.setBackgroundColor(style.getBackgroundColour(element));
			node.setForegroundColor(style.getForegroundColour(element));
			node.setBorderColor(style.getBorderColor(element));
			node.setBorderHighlightColor(style.getBorderHighlightColor(element));
			node.setHighlightColor(style.getNodeHighlightColor(element));
			node.setBorderWidth(style.getBorderWidth(element));
			node.setTooltip(style.getTooltip(element));
		}
	}

	private void styleConnection(GraphConnection connection, EntityConnectionData data) {
		IBaseLabelProvider provider = getLabelProvider();
		if (provider instanceof ILabelProvider)
			connection.setText(((ILabelProvider) provider).getText(data));
		if (provider instanceof IConnectionStyleProvider) {
			IConnectionStyleProvider style = (IConnectionStyleProvider) provider;
			connection.setLineColor(style.getColor(data));
			connection.setHighlightColor(style.getHighlightColor(data));
			connection.setLineWidth(style.getLineWidth(data));
			connection.setTooltip(style.getTooltip(data));
		}
	}

	@Override
	protected Widget doFindInputItem(Object element) {
		return null;
	}

	@Override
	protected Widget doFindItem(Object element) {
		if (element instanceof EntityConnectionData)
			return connections.get(element);
		return nodes.get(element);
	}

	@Override
	protected void doUpdateItem(Widget item, Object element, boolean fullMap) {
		if (item instanceof GraphNode)
			styleNode((GraphNode) item, element);
		else if (item instanceof GraphConnection && element instanceof EntityConnectionData)
			styleConnection((GraphConnection) item, (EntityConnectionData) element);
	}

	@Override
	protected List<Object> getSelectionFromWidget() {
		List<Object> elements = new ArrayList<Object>();
		for (Widget item : graph.getSelection())
			elements.add(item.getData());
		return elements;
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected void setSelectionToWidget(List elements, boolean reveal) {
		List<GraphItem> items = new ArrayList<GraphItem>();
		if (elements != null)
			for (Object element : elements) {
				Widget item = doFindItem(element);
				if (item instanceof GraphItem)
					items.add((GraphItem) item);
			}
		graph.setSelection(items.toArray(new GraphItem[items.size()]));
		if (reveal && !items.isEmpty())
			graph.reveal(items.get(0));
	}

	@Override
	public void reveal(Object element) {
		Widget item = doFindItem(element);
		if (item instanceof GraphItem)
			graph.reveal((GraphItem) item);
	}
}
