/*
 * Supplies labels, tooltips and colours for the dependency graph's nodes and edges. For an edge,
 * two groups are computed. The fan-out group is the source's outgoing capsules or entities that
 * lie in the destination. The fan-in group is the destination's incoming capsules or entities that
 * lie in the source. Both feed the edge text and tooltip. The nodes list, a cycle in the cycle
 * view, greys edges between consecutive nodes. The focused entity is drawn dark blue, and listed
 * nodes that pass the filtering rule are drawn orange.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.utils.html.HTMLString;

import java.util.ArrayList;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.zest.core.viewers.EntityConnectionData;
import org.eclipse.zest.core.viewers.IConnectionStyleProvider;
import org.eclipse.zest.core.viewers.IEntityStyleProvider;

public class DependencyLabelProvider extends LabelProvider implements
		IEntityStyleProvider, IConnectionStyleProvider {

	/**
	 * Kept in order, because getColor compares neighbouring positions, including last to first.
	 */
	private final ArrayList<AbstractNode> nodes;

	private static final Color LIGHT_GRAY = new Color(Display.getDefault(), 220, 220, 220);

	private static final Color GREY = new Color(Display.getDefault(), 128, 128, 128);

	private static final Color BLACK = new Color(Display.getDefault(), 0, 0, 0);

	private static final Color DARK_BLUE = new Color(Display.getDefault(), 100, 100, 200);
	
	private static final Color ORANGE = new Color(Display.getDefault(), 255, 102, 0);

	private AbstractEntityInterface entity;
	/**
	 * May be null; then no node is drawn orange.
	 */
	private final FilteringRule rule;

	public DependencyLabelProvider(ArrayList<AbstractNode> nodes,
			AbstractEntityInterface entity, FilteringRule rule) {
		this.nodes = nodes;
		this.entity = entity;
		this.rule = rule;
	}
	
	public DependencyLabelProvider(ArrayList<AbstractNode> nodes,
			AbstractEntityInterface entity) {
		this(nodes, entity, null);
	}
	
	public DependencyLabelProvider(AbstractEntityInterface entity,
			FilteringRule rule) {
		this(new ArrayList<AbstractNode>(), entity, rule);
	}
	
	public DependencyLabelProvider(AbstractEntityInterface entity) {
		this(new ArrayList<AbstractNode>(), entity, null);
	}

	public Image getImage(Object element) {
		return null;
	}

	/**
	 * An edge reads "fan-in size -> fan-out size", for example "3 -> 2"; a node uses its toString,
	 * and anything else, including an edge with either group null, gets an empty string.
	 */
	public String getText(Object element) {
		if (element instanceof EntityConnectionData) {
			EntityConnectionData elem = (EntityConnectionData) element;

			// Both ends are cast to Node, so edges are assumed to join Node instances.
			AbstractEntityInterface source = ((Node)elem.source).getAbstractEntity();
			AbstractEntityInterface dest = ((Node)elem.dest).getAbstractEntity();

			GroupEntity fanoutGroup = getFanoutGroup(source, dest);
			GroupEntity faninGroup = getFaninGroup(source, dest);

			boolean containesData = faninGroup != null & fanoutGroup != null;
			if (containesData) {
				return faninGroup.size() + " -> " + fanoutGroup.size();
			}

		}
		if (element instanceof AbstractNode) {
			return ((AbstractNode)element).toString();
		}
		return "";
	}

	/**
	 * Subsystems and packages use their distinct fanout capsules that are classes or modules of
	 * dest; classes and modules use fanout entities inside dest's contents; for other types the
	 * result is null.
	 */
	private GroupEntity getFanoutGroup(AbstractEntityInterface src,
			AbstractEntityInterface dest) {
		GroupEntity fanoutGroup = null;
		if (src.hasEntityType("subsystem") || src.hasEntityType("package")) {
			fanoutGroup = src.getGroup("fanout capsules").distinct().intersect(
					dest.getGroup("class group").union(
							dest.getGroup("module group"))).distinct();
		}
		if (src.hasEntityType("class") || src.hasEntityType("module")) {
			fanoutGroup = src.getGroup("fanout entities").distinct().intersect(
					containedEntities(dest)).distinct();
		}
		return fanoutGroup;
	}

	/**
	 * Mirror of getFanoutGroup from the destination's side, using its fanin groups and the
	 * source's contents.
	 */
	private GroupEntity getFaninGroup(AbstractEntityInterface src,
			AbstractEntityInterface dest) {
		GroupEntity faninGroup = null;
		if (dest.hasEntityType("subsystem") || dest.hasEntityType("package")) {
			faninGroup = dest.getGroup("fanin capsules").distinct()
					.intersect(
							src.getGroup("class group").union(
									src.getGroup("module group"))).distinct();
		}
		if (dest.hasEntityType("class") || dest.hasEntityType("module")) {
			faninGroup = dest.getGroup("fanin entities").distinct().intersect(
					containedEntities(src)).distinct();
		}
		return faninGroup;
	}

	/**
	 * Gathers the entity's methods, functions, variables and attributes, plus the entity itself,
	 * so a dependency on the class and one on its members both count.
	 */
	private GroupEntity containedEntities(AbstractEntityInterface object) {
		GroupEntity result = object.getGroup("method group").union(
				object.getGroup("function group")).union(
				object.getGroup("variable group")).union(
				object.getGroup("attribute group"));
		result.add(object);
		return result;
	}

	public boolean fisheyeNode(Object element) {
		return false;
	}

	/**
	 * The focused entity wins over everything; next, listed nodes that pass the rule are orange;
	 * every other element is light gray.
	 */
	public Color getBackgroundColour(Object element) {
		if (element instanceof Node) {
			Node wrapped = (Node) element;
			AbstractEntityInterface entity = wrapped.getAbstractEntity();
			if(entity.equals(this.entity)) {
				return DARK_BLUE;
			}
			if (nodes.contains(element)) {
				if(rule != null && rule.applyFilter(entity)) {
					return ORANGE;
				}
				return LIGHT_GRAY;
			}
		}
		return LIGHT_GRAY;
	}

	/**
	 * Border matches the fill, so nodes show no separate outline colour.
	 */
	public Color getBorderColor(Object element) {
		return getBackgroundColour(element);
	}

	public Color getBorderHighlightColor(Object element) {
		return getBackgroundColour(element);
	}

	public int getBorderWidth(Object element) {
		return 1;
	}

	public Color getForegroundColour(Object element) {
		return BLACK;
	}

	public Color getNodeHighlightColor(Object element) {
		return null;
	}

	//
	// @see org.eclipse.zest.core.viewers.IEntityStyleProvider#getTooltip(java.lang.Object)
	//	
	public IFigure getTooltip(Object entity) {
		if (entity instanceof EntityConnectionData) {
			EntityConnectionData elem = (EntityConnectionData) entity;
			AbstractEntityInterface src = ((Node)elem.source).getAbstractEntity();
			AbstractEntityInterface dest = ((Node)elem.dest).getAbstractEntity();

			GroupEntity fanoutGroup = getFanoutGroup(src, dest);
			GroupEntity faninGroup = getFaninGroup(src, dest);

			// For fan-in 1 and fan-out 2 this builds "1 <type> from A uses 2 <type> from B"; the
			// verb is "use" when fan-in is not 1.
			if ((fanoutGroup != null) & (faninGroup != null)) {
				String result = "";
				String fanin = String.valueOf(faninGroup.size());
				if (faninGroup.size() == 1) {
					result = fanin + " "
							+ HTMLString.groupTypeName(faninGroup) + " from "
							+ src.getName() + " uses ";
				} else {
					result = fanin + " "
							+ HTMLString.groupTypeName(faninGroup) + " from "
							+ src.getName() + " use ";
				}
				String fanout = String.valueOf(fanoutGroup.size());
				result += fanout;
				if (fanoutGroup.size() == 1) {
					result += " " + HTMLString.groupTypeName(fanoutGroup)
							+ " from ";
				} else {
					result += " " + HTMLString.groupTypeName(fanoutGroup)
							+ " from ";
				}
				result += dest.getName();
				return new Label(result);
			}

		}
		if (entity instanceof AbstractNode) {
			AbstractNode elem = (AbstractNode) entity;
			return new Label(elem.toString());
		}
		return null;
	}

	/**
	 * For a list [A, B, C], the edges A→B, B→C and C→A are grey; other edges and an empty list
	 * give null.
	 */
	public Color getColor(Object element) {
		if (nodes.size() > 0 && element instanceof EntityConnectionData) {
			EntityConnectionData con = (EntityConnectionData) element;
			for (int i = 0; i < nodes.size() - 1; i++) {
				if (nodes.get(i).equals(con.source)
						&& nodes.get(i + 1).equals(con.dest))
					return GREY;
			}
			if (nodes.get(nodes.size() - 1).equals(con.source)
					&& nodes.get(0).equals(con.dest))
				return GREY;
		}
		return null;
	}

	// 2: directed connections
	public int getConnectionStyle(Object arg0) {
		return 2;
	}

	public Color getHighlightColor(Object arg0) {
		return null;
	}

	public int getLineWidth(Object arg0) {
		return 0;
	}
}
