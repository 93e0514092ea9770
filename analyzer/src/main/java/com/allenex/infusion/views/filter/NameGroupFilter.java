package com.allenex.infusion.views.filter;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Entity group builder that acts according to entity naming properties
 */
public class NameGroupFilter extends AbstractEntityMatcher {

	private Pattern pattern;

	/**
	 * Constructor. The name is matched case-insensitively as a regular
	 * expression; an invalid expression matches nothing.
	 * 
	 * @param name
	 *            full or partial name of the group
	 * @param entitiesType
	 *            type of entities to group; can be null for generic entities
	 */
	public NameGroupFilter(final String name, final EntityType entitiesType) {
		super(entitiesType);
		try {
			// If compiling fails, pattern stays null and this filter matches nothing.
			pattern = Pattern.compile(name.toLowerCase());
		} catch (PatternSyntaxException e) {
			pattern = null;
		}
	}

	@Override
	protected boolean matchCondition(AbstractEntityInterface ae) {
		String name = ae.getName();

		if (pattern == null) {
			return false;
		}

		// find() accepts a match anywhere in the name, so "foo" matches "myFooBar".
		return pattern.matcher(name.toLowerCase()).find();
	}
}
