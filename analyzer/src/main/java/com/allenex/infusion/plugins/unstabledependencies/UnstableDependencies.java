/*
 * Flags subsystems and packages as having Unstable Dependencies exactly when
 * UnstableDependenciesUtil finds at least one provider whose Instability Factor exceeds theirs by
 * more than 0.5.
 */
package com.allenex.infusion.plugins.unstabledependencies;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class UnstableDependencies extends FilteringRule {
  private static final long serialVersionUID = -4534071261486251354L;

  public UnstableDependencies() {
    super(
        new Descriptor(
            "Unstable Dependencies",
            new String[] {"subsystem", "package"}));
  }

  protected boolean applyFilterImpl(AbstractEntityInterface aei) {
    // The whole breaker list is built only to test whether it is empty.
    if (UnstableDependenciesUtil.subsystemsBreakingSDP(aei).size() > 0) {
      return true;
    }
    return false;
  }
}
