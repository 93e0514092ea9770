/*
 * Flags a method or function as Feature Envy when its ATFD is above Threshold.MANY, its CPFD is at
 * most Threshold.FEW and its LDA is below Threshold.ONE_THIRD.
 */
package com.allenex.commons.plugins.featureenvy;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class FeatureEnvy extends FilteringRule
{
	private static final long serialVersionUID = 5534060883869615373L;

	public FeatureEnvy()
  {
    super(new Descriptor("Feature Envy", 
        "Operation that uses data from few other capsules, "
        + "while it is using only sparsely the data of its own capsule",
        new String[] { "method", "function" }));
  }


  @Override
  protected boolean applyFilterImpl(AbstractEntityInterface aei)
  {
    // Only methods are checked against "is regular method"; functions skip this check and go
    // straight to the thresholds.
    if (aei.hasEntityType("method") && aei.contradictsCondition("is regular method")) return false;
    boolean response = true;
    
    // The && chain short-circuits, so once one test fails the later properties are not read and
    // the result stays false.
    response = response && aei.getNumericalPropertyAsDouble("ATFD") > Threshold.MANY;
    response = response && aei.getNumericalPropertyAsDouble("CPFD") <= Threshold.FEW;
    response = response && aei.getNumericalPropertyAsDouble("LDA") < Threshold.ONE_THIRD;
    
    return response;
  }
}
