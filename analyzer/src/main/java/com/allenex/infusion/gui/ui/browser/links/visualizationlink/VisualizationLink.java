/*
 * A link that opens the view named "visualization" for its entity by calling each listener's
 * openViewLinkExecuted, packing its name, skin, skin entity and filter into the argument list. The
 * three constructors set progressively more of these fields. Any unset field stays null, except
 * the name, which the one-argument constructor sets to "default".
 */
package com.allenex.infusion.gui.ui.browser.links.visualizationlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class VisualizationLink extends LinkWithEntity {

	private final String visualizationName;

	/** Optional skin name; null when not given. */
	private String skinName;

	/** Optional entity passed to the view together with the skin name; null when not given. */
	private AbstractEntityInterface entityForSkin;

	/**
	 * An optional filter text, set only by the five-argument constructor and null otherwise.
	 */
	private String filter;

	public VisualizationLink(AbstractEntityInterface aei) {
		super(aei);
		this.visualizationName = "default";
	}

	public VisualizationLink(AbstractEntityInterface aei, String visualizationName, String skinName,
			AbstractEntityInterface entityForSkin) {
		super(aei);
		this.visualizationName = visualizationName;
		this.skinName = skinName;
		this.entityForSkin = entityForSkin;
	}

	public VisualizationLink(AbstractEntityInterface aei, String visualizationName, String skinName,
			AbstractEntityInterface entityForSkin, String filter) {
		super(aei);
		this.visualizationName = visualizationName;
		this.skinName = skinName;
		this.entityForSkin = entityForSkin;
		this.filter = filter;
	}

	@Override
	protected String descriptor() {

		// The parts are joined with no separators, null parts add nothing, and spaces are removed
		// from the filter. For example, name "map", skin "dark" and filter "a b" give "mapdarkab".
		return visualizationName + (skinName != null ? skinName : "") + (filter != null ? filter.replace(" ", "") : "");
	}

	@Override
	public void execute() {
		for (ILinkExecutedListener listener : (ArrayList<ILinkExecutedListener>) linkExecutedListeners) {
			// A fresh list is built for each listener. It always holds four entries in the fixed
			// order name, skin, skin entity, filter, with nulls kept, so each entry stays at its
			// position.
			List<Object> list = new ArrayList<Object>();
			list.add(visualizationName);
			list.add(skinName);
			list.add(entityForSkin);
			list.add(filter);
			listener.openViewLinkExecuted(referedEntity, "visualization", list);
		}
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor) {
		// Visitors that do not implement IVisualizationLinkVisitor fall back to the parent's
		// handling.
		if (! (visitor instanceof IVisualizationLinkVisitor)) {
			return super.visitLink(visitor);
		}

		return ((IVisualizationLinkVisitor) visitor).visit(this);
	}

}
