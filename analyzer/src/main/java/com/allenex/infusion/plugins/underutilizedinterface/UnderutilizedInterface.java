/*
 * Decides whether a module has an Underutilized Interface. The module must define at least as many
 * global functions (NOGF) as the NOGF_NOMOD_HIGH_C threshold, and the share of them called from
 * outside (ECGF over NOGF) must be at or below Threshold.HALF. The ratio helper is public and
 * static so the severity computer reuses the same formula.
 */
package com.allenex.infusion.plugins.underutilizedinterface;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/** Extract models based on GF count. */
public class UnderutilizedInterface extends FilteringRule {
  private static final long serialVersionUID = 620680982636724091L;

  public UnderutilizedInterface() {
    super(
        new Descriptor(
            "Underutilized Interface",
            "An underutilized (module) interface is one that defines a significant amount of unused public operations.",
            "module"));
  }

  public static double interfaceUsageRatio(AbstractEntityInterface aei) {
    double externallyCalledNumber = aei.getNumericalPropertyAsDouble("ECGF");
    double size = aei.getNumericalPropertyAsDouble("NOGF");
    // Returns 0 for a module with no global functions instead of dividing by zero. For example,
    // ECGF 3 and NOGF 20 give 0.15.
    return size > 0 ? externallyCalledNumber / size : 0;
  }

  protected boolean applyFilterImpl(AbstractEntityInterface aei) {
    // A new threshold rule is built on every call, so the threshold value is looked up again each
    // time.
    FilteringRule sizeFilter =
        new FilteringRule("NOGF", ">=", "module", Threshold.getThreshold("NOGF_NOMOD_HIGH_C"));

    if (!sizeFilter.applyFilter(aei)) {
      return false;
    }

    // The size check above has already returned false for small modules, so only modules that pass
    // it reach the ratio test.
    if (interfaceUsageRatio(aei) <= Threshold.HALF) {
      return true;
    } else {
      return false;
    }
  }
}
