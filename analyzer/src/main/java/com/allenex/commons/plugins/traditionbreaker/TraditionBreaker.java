/*
 * Filtering rule that flags a class as a Tradition Breaker when it has more than one empty
 * non-abstract overrider or, in C++ models only, inherits any base class nonpublicly.
 */
package com.allenex.commons.plugins.traditionbreaker;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class TraditionBreaker extends FilteringRule {

  private static final long serialVersionUID = 8579081309699499011L;

  public TraditionBreaker() {
    super(new Descriptor("Tradition Breaker", "class"));
  }

  @Override
  protected boolean applyFilterImpl(AbstractEntityInterface aei) {
    if (hasNOPINGMethods(aei) || privateProtectedInheritance(aei))
      return true;

    return false;
  }

  private boolean privateProtectedInheritance(AbstractEntityInterface aei) {
    // Models that are not C++ skip the inheritance check entirely and rely on the method check
    // alone.
    if (!DefaultModelRepository.getModelRepository().isCpp())
      return false; // Java does not have private/protected inheritance

    if (aei.getGroup(
        "all base classes nonpublicly inherited").size() > 0)
      return true;

    return false;
  }

  private boolean hasNOPINGMethods(AbstractEntityInterface aei) {
    // A class with no base model classes cannot override anything, so the filter chain is skipped.
    if (aei.getGroup("base model classes").size() == 0)
      return false;

    // The test is strictly greater than 1, so a class with exactly one such method is not flagged
    // by this check.
    if (aei.getGroup("regular methods")
        .applyFilter("is empty")
        .applyFilter("is base overriding")
        .applyFilter("not is abstract").size() > 1)
      return true;

    return false;
  }

}
