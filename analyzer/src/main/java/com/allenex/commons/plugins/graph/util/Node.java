package com.allenex.commons.plugins.graph.util;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * This class represents a specific node object. It extends
 * AbstractNode by including an entity of type 
 * AbstractEntityInterface (to represent the generic entity hosted in a node).
 * Overrides hashCode() and equals() . The nodes are identified uniquely by the
 * entities they host. Hence,  no duplicates of nodes hosting of
 * course different entities are allowed.
 */
public class Node extends AbstractNode {
	private final AbstractEntityInterface e;
	private final boolean ifProperty;

	/**
	 * Constructor with the entity and flag provided. 
	 * @param e				the entity to be hosted in the node.
	 * @param ifProperty	flag specifying whether to print the IF property
	 */
	public Node(AbstractEntityInterface e, boolean ifProperty) {
		super ();
		this.e = e;
		this.ifProperty = ifProperty;
	}

	/**
	 * Constructor with the entity provided. Defaults to IF property.
	 * @param e				the entity to be hosted in the node.
	 */
	public Node(AbstractEntityInterface e) {
		super ();
		this.e = e;
		this.ifProperty = true;
	}

	/**
	 * Returns the entity hosted by this node.
	 * @return	the entity hosted by this node.
	 */
	public AbstractEntityInterface getAbstractEntity() {
		return e;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Equality is identity of the hosted entity, and the hash is the entity's own hash. Equal
		// nodes therefore always hash alike, which hashed collections require.
		return e.hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other instanceof Node) {
			if (e == ((Node)other).e) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns the node label
	 */
	@Override
	public String toString() {
		NumberFormat df = new DecimalFormat("#.##");
		String name = e.getStringProperty("name");
		
		// The IF suffix appears only on subsystem nodes and only when the flag is set. The pattern
		// keeps at most two decimals, so 0.456 prints as 0.46.
		if (ifProperty && e.hasEntityType("subsystem")) {
			name += " (IF=" + df.format(e.getNumericalPropertyAsDouble("IF")) + ")";
		}
		return name;
	}

}
