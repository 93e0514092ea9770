/*
 * Counts entities at most once each and also counts the package and capsule containers of classes,
 * modules, methods, functions, attributes and variables. The allEntities list remembers what was
 * counted, so repeated calls skip duplicates. A null matcher accepts every entity.
 */
package com.allenex.infusion.views.group;

import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class ParentAndEntityTypeCounter extends EntityTypeCounter {
	
	private ArrayList<AbstractEntityInterface> allEntities;
	private IEntityMatcher matcher;
	
	public ParentAndEntityTypeCounter(int size) {
		this(null, size);		
	}
	
	public ParentAndEntityTypeCounter(IEntityMatcher matcher, int size) {
		super();
		this.matcher = matcher;
		this.allEntities = new ArrayList<AbstractEntityInterface>(size);
	}
	
	public void clear() {
		// forget the entities counted so far
		this.allEntities = new ArrayList<AbstractEntityInterface>();
	}
	
	@Override
	public void count(AbstractEntityInterface element) {
		count(element, null);
	}
	
	/**
	 * Counts the element when forced, or when no force is given and it
	 * matches, then counts its matching parents.
	 */
	public void count(AbstractEntityInterface element, Boolean force) {
		if (allEntities.contains(element)) {
			return;
		}
		// TRUE counts the element whatever the matcher says. FALSE never counts the element
		// itself, yet its parents are still checked below. Null defers to the matcher.
		if (force == Boolean.TRUE || (force == null && ((matcher == null) || matcher.match(element)))) {
			super.count(element); // count and increase counter
			allEntities.add(element);
		}

		// Parents are looked up by type name: a class gives its package; a method gives its
		// capsule and then its package.
		if (element.getEntityType().getName().equals("class") || element.getEntityType().getName().equals("module")) {
			addAndCount(element.belongsTo("package"));
		} else if (element.getEntityType().getName().equals("method") || element.getEntityType().getName().equals("function")) {
			addAndCount(element.belongsTo("capsule"));
			addAndCount(element.belongsTo("package"));
		} else if (element.getEntityType().getName().equals("attribute") || element.getEntityType().getName().equals("variable")) {
			addAndCount(element.belongsTo("capsule"));
			addAndCount(element.belongsTo("package"));
		}
	}

	private void addAndCount(AbstractEntityInterface parent) {
		// adds the parent only once
		if (!allEntities.contains(parent) && (matcher == null || matcher.match(parent))) {
			super.count(parent);
			allEntities.add(parent);
		}
	}

}
