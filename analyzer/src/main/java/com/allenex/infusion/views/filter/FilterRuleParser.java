/*
 * Turns a one-line filter text into an IEntityMatcher by splitting it on runs of spaces and
 * choosing a form from the token count and the position of "is" or "has". A single word, or a type
 * name followed by a word, gives a case-insensitive name regex filter. "is X" and "type is X" give
 * a boolean property filter. "has ..." and "type has ..." give a numerical comparison. Keywords
 * are resolved through the two property utility classes and type names through
 * EntityTypeFilterUtilities, and rejected input is reported as a FilterRuleException.
 */
package com.allenex.infusion.views.filter;

import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.metameta.abstractions.entities.EntityType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterRuleParser {

	/**
	 * Alternative order is harmless: for "x>=5" the regex first tries ">", the threshold part then
	 * fails on "=5", and backtracking picks ">=".
	 */
	private static final String OPERATOR_REGEX = ">|>=|<|<=|==|!=";
	/**
	 * Accepts a property of letters and underscores, an operator and an unsigned decimal
	 * threshold, each with optional spaces around it; "x>=2.5" gives groups x, >= and 2.5.
	 */
	private static final Pattern EXPRESSION_PATTERN = Pattern.compile("^"
			+ "[ ]*"
			+ "([A-Za-z[_]]+)"
			+ "[ ]*"
			+ "("
			+ OPERATOR_REGEX
			+ ")"
			+ "[ ]*"
			+ "(([0-9]+)(\\Q.\\E[0-9]+)?)"
			+ "[ ]*$");

	public IEntityMatcher parseRule(String filter) {
		IEntityMatcher matcher = null;

		// Runs of spaces collapse, so "class  Foo" still yields two tokens.
		String[] tokens = filter.split("[ ]+");
		String entityTypeName;
		if (tokens.length == 1) {
			matcher = createNameFilter(tokens[0], null);
		} else
			// 2 token
			if ((tokens.length == 2) && !tokens[0].equals("is")
					&& !tokens[0].equals("has")) {
				// A two-word filter like "class Foo" restricts the name regex to one entity type;
				// an unknown type throws rather than falling back to all types.
				EntityType et = locateEntityType(tokens[0]);

				matcher = createNameFilter(tokens[1], et);
			} else if ((tokens.length == 2) && tokens[0].equals("is")) {
				String property = BooleanPropertiesFilterUtilities
						.getValidPropertyDefinition(tokens[1]);

				if (property == null) {
					throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidPropertyMessage);
				}

				matcher = createBooleanPropertyFilter(property, null);
			}
			// 3 token
			else if ((tokens.length == 3) && (tokens[1].equals("is"))) {
				String property = BooleanPropertiesFilterUtilities
						.getValidPropertyDefinition(tokens[2]);
				// The type is resolved before the property result is checked, so "foo is bar"
				// reports the invalid type first.
				EntityType et = locateEntityType(tokens[0]);

				if (property == null) {
					throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidPropertyMessage);
				}

				matcher = createBooleanPropertyFilter(property, et);
			}
			// between 2 and 4 tokens
			else if ((tokens.length >= 2) && (tokens.length <= 4)
					&& (tokens[0].equals("has"))) {
				// "has x>5", "has x >5" and "has x > 5" all land here, with the expression
				// starting at index 1.
				matcher = createNumericalPropertyFilter(null, 1, tokens);
			}
			// between 3 and 5 tokens
			else if ((tokens.length >= 3) && (tokens.length <= 5)
					&& (tokens[1].equals("has"))) {
				entityTypeName = tokens[0];

				EntityType et = locateEntityType(entityTypeName);
				// With a type prefix the expression starts at index 2, e.g. "class has x > 5" has
				// five tokens.
				matcher = createNumericalPropertyFilter(et, 2, tokens);
			} else {
				throw new FilterRuleException("Invalid filter!");
			}
		return matcher;
	}

	private IEntityMatcher createNameFilter(String exp, EntityType entityType) {
		return new NameGroupFilter(exp, entityType);
	}

	private IEntityMatcher createBooleanPropertyFilter(String propertyName,
			EntityType entityType) {
		return new BooleanPropertyGroupFilter(propertyName, entityType);
	}

	private IEntityMatcher createNumericalPropertyFilter(EntityType et,
			int offset, String[] tokens) {
		String property;
		String operator;
		String thresholdString;
		boolean wasBoolean = false;

		// Exactly three tokens from the offset means property, operator and threshold were written
		// apart; they are taken as they are and skip the regex, e.g. offset 1 with "has x > 5".
		if (tokens.length == offset + 3) // 3 tokens, offset is the position of
											// the property
		{
			property = tokens[offset];
			operator = tokens[offset + 1];
			thresholdString = tokens[offset + 2];
		} else // 1 or 2 tokens, offset is the position where the expression
				// starts
		{
			String matchedExpression;

			if (tokens.length == offset + 1) // 1 token
			{
				matchedExpression = tokens[offset];
			} else // 2 tokens
			{
				// Two tokens are rejoined without a space, so "x >5" and "x> 5" both become "x>5"
				// before the regex runs.
				matchedExpression = tokens[offset] + tokens[offset + 1];
			}

			Matcher parser = EXPRESSION_PATTERN.matcher(matchedExpression);
			if (!parser.find()) {
				throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidExpressionMessage);
			}
			property = parser.group(1);
			operator = parser.group(2);
			thresholdString = parser.group(3);
		}

		// Numerical properties take priority; a name found only among boolean properties makes the
		// filter count contained entities instead, e.g. "class has fe > 2" counts methods and
		// attributes satisfying "Feature Envy".
		String propertyId = NumericalPropertiesFilterUtilities
				.getValidPropertyDefinition(property);
		if (propertyId == null) { // see if a boolean property with that name
									// appears
			propertyId = BooleanPropertiesFilterUtilities
					.getValidPropertyDefinition(property);
			wasBoolean = true;

			if (propertyId == null) // error, wrong property name then
			{
				throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidPropertyMessage);
			}
		}

		// Wrapping both sides in pipes accepts only whole alternatives, so "=" is rejected even
		// though "==" is listed. The spaced form needs this check because it never went through
		// the regex.
		if (!("|" + OPERATOR_REGEX + "|").contains("|" + operator + "|")) {
			throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidOperatorMessage);
		}

		double threshold;

		// In the spaced form the threshold is any text Double.parseDouble accepts; the regex form
		// always supplies digits.
		try {
			threshold = Double.parseDouble(thresholdString);
		} catch (NumberFormatException e) {
			throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidThresholdMessage);
		}

		return new NumericalPropertyGroupFilter(propertyId, operator,
				threshold, et, wasBoolean);
	}

	/**
	 * Unlike the utility it calls, this never returns null.
	 */
	private EntityType locateEntityType(String entityTypeName) {
		EntityType result = EntityTypeFilterUtilities
				.getValidEntityType(entityTypeName);

		if (result == null) {
			throw new FilterRuleException(FilterMessages.FilterRuleException_InvalidEntityTypeMessage);
		}

		return result;
	}
}
