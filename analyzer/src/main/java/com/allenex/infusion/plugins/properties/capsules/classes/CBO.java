package com.allenex.infusion.plugins.properties.capsules.classes;

import java.util.LinkedHashSet;
import java.util.Set;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Coupling Between Objects: the number of other model classes the class is coupled to, either way.
 * Two classes are coupled when a method of one calls a method of the other or accesses one of its
 * attributes.
 */
public class CBO extends PropertyComputer {

	private static final long serialVersionUID = -3360912447825163908L;

	public CBO() {
		super("CBO", "Coupling Between Objects [Coupling]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		GroupEntity methods = entity.getGroup("method group");
		// Operations and data this class uses, and operations that use its methods or attributes.
		GroupEntity related = methods.getGroup("outgoing called model operations")
				.union(methods.getGroup("accessed model data"))
				.union(methods.getGroup("incoming caller model operations"))
				.union(entity.getGroup("attribute group").getGroup("incoming accessing model operations"));
		Set<AbstractEntityInterface> classes = new LinkedHashSet<AbstractEntityInterface>();
		for (AbstractEntityInterface member : related.distinct()) {
			AbstractEntityInterface owner = member.belongsTo("class");
			if (owner != null && owner != entity)
				classes.add(owner);
		}
		return new ResultEntity(classes.size());
	}
}
