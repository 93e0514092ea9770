/*
 * Gives each node of a filter tree a text label and no image.
 */
package com.allenex.infusion.wizard;

import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.AndComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.NotComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.OrComposedFilteringRule;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the filter tree: AND, OR, NOT for composed rules, a hint for the empty slot, the rule's
 * name otherwise.
 */
public class FilterLabelProvider extends LabelProvider {

  public Image getImage(final Object aElement) {
	// Returning null means the tree shows text only.
	return null;
  }

  public String getText(final Object aElement) {
	if (aElement instanceof AndComposedFilteringRule) {
	  return "AND";
	} else if (aElement instanceof OrComposedFilteringRule) {
	  return "OR";
	} else if (aElement instanceof NotComposedFilteringRule) {
	  // The checks run in order, so composed rules and the placeholder get their labels before the
	  // generic FilteringRule branch is reached.
	  return "NOT";
	} else if (aElement instanceof DummyFilteringRule) {
	  return "<select a filter>";
	} else if (aElement instanceof FilteringRule) {
	  return ((FilteringRule) aElement).getName();
	}
	// Any element that is not a rule falls back to its string form, and a null element gives
	// "null".
	return String.valueOf(aElement);
  }

}
