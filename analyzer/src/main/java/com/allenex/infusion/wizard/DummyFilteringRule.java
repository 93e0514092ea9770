package com.allenex.infusion.wizard;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Shared placeholder for operand slots not yet filled. The page counts as incomplete while it
 * appears anywhere in the tree.
 */
public class DummyFilteringRule extends FilteringRule {

  private static final long serialVersionUID = -7906679021469223790L;

  private static DummyFilteringRule theInstance;

  public static DummyFilteringRule instance() {
	if (theInstance == null)
	  theInstance = new DummyFilteringRule();
	return theInstance;

  }

  private DummyFilteringRule() {
	super(new Descriptor("wannabe filteringRule", "?"));
  }

  @Override
  protected boolean applyFilterImpl(AbstractEntityInterface entity) {
	return false;
  }
}
