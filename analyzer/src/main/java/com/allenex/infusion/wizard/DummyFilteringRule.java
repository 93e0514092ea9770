package com.allenex.infusion.wizard;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Placeholder for an operand slot not yet filled; each slot gets its own, so that a selected slot
 * is found where it sits. The page counts as incomplete while one appears anywhere in the tree.
 */
public class DummyFilteringRule extends FilteringRule {

  private static final long serialVersionUID = -7906679021469223790L;

  public static DummyFilteringRule instance() {
	return new DummyFilteringRule();
  }

  private DummyFilteringRule() {
	super(new Descriptor("wannabe filteringRule", "?"));
  }

  @Override
  protected boolean applyFilterImpl(AbstractEntityInterface entity) {
	return false;
  }
}
