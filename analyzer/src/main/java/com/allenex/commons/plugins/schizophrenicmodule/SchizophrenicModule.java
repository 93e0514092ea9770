/*
 * Filtering rule that marks a module as a Schizophrenic Module when its NOGF property reaches the
 * NOGF_VERYHIGH_C threshold and it has at least two schizophrenic clusters; the NOGF check runs
 * first and returns early.
 */
package com.allenex.commons.plugins.schizophrenicmodule;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class SchizophrenicModule extends FilteringRule {

  private static final long serialVersionUID = -431274143678616051L;

  public SchizophrenicModule() {
    super(new Descriptor("Schizophrenic Module", "module"));
  }

  @Override
  protected boolean applyFilterImpl(AbstractEntityInterface aei) {
    // if NOGF is lower than "very high", then don't apply this rule
    if (aei.getNumericalPropertyAsDouble("NOGF") < Threshold
        .getThreshold("NOGF_VERYHIGH_C")) {
      return false;
    }

    // A cluster count of 0 or 1 falls through to false.
    if (aei.getNumericalPropertyAsInteger("Number Of Schizophrenic Clusters") >= 2) {
      return true;
    }
    return false;

  }
}
