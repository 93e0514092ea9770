package com.allenex.infusion.visualizations;


import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * The map of a class ("Class Map") or module ("Module Map"): its attributes and methods (variables
 * and functions), and, by skin, the relations of its members in that quality concern — cohesion:
 * the internal calls and data accesses; coupling: the calls to and from operations of other
 * capsules; encapsulation: the data of other capsules accessed and the outside operations
 * accessing its data; inheritance: the calls and accesses within the class hierarchy; complexity:
 * the members alone. A member skin draws the relations of one member only (and selects it).
 */
public class CapsuleMap extends RelationMap {

	private static final long serialVersionUID = 1L;

	public CapsuleMap() {
		super("CapsuleMap", "Class Map", "class", Skin.COMPLEXITY, Skin.ENCAPSULATION, Skin.COUPLING, Skin.INHERITANCE, Skin.COHESION);
	}

	@Override
	public String getTitle() {
		AbstractEntityInterface main = getMainEntity();
		return main != null && main.hasEntityType("module") ? "Module Map" : "Class Map";
	}

	@Override
	protected String helpPage() {
		return getTitle().equals("Module Map") ? "mmap" : "cmap";
	}

	@Override
	protected AbstractEntityInterface container(AbstractEntityInterface entity) {
		return isData(entity) || isOperation(entity) ? capsuleOf(entity) : entity;
	}

	@Override
	protected String[] relations(AbstractEntityInterface member, boolean incoming) {
		return getSkin().relations(member, incoming);
	}
}
