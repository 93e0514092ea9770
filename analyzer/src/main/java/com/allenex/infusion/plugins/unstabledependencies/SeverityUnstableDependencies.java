/*
 * Computes an integer severity for subsystems flagged with Unstable Dependencies, and 0.0 for all
 * others. It combines three inputs: a SeverityMap grade for how many less stable providers there
 * are, the largest amount by which a provider's Instability Factor exceeds the subsystem's own,
 * and a constant that is larger when the subsystem is also in Cyclic Dependencies.
 */
package com.allenex.infusion.plugins.unstabledependencies;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class SeverityUnstableDependencies extends PropertyComputer {
  private static final long serialVersionUID = 1164995746139622092L;

  public SeverityUnstableDependencies() {
    super(
        "Severity Unstable Dependencies",
        "Severity of Unstable Dependencies [severity]",
        "subsystem",
        "numerical");
  }

  public ResultEntity compute(AbstractEntityInterface aei) {
    if (!aei.getBooleanProperty("Unstable Dependencies")) {
      return new ResultEntity(0.0);
    }

    ArrayList<AbstractEntityInterface> breakers =
        UnstableDependenciesUtil.subsystemsBreakingSDP(aei);
    int severityDueToBreakers = SeverityMap.getInstance().getGrade("SDP_NUMBER", breakers.size());

    // The maximum difference between the IF of the less stable subsystems
    // this subsystem depends on and its own IF.
    double maxIFDiff = 0;
    double IF = aei.getNumericalPropertyAsDouble("IF");
    for (AbstractEntityInterface app : breakers) {
      // Only positive differences can raise the maximum, which starts at 0. Each breaker exceeds
      // IF by more than 0.5, so any non-empty list leaves maxIFDiff above 0.5.
      double dif = app.getNumericalPropertyAsDouble("IF") - IF;
      if (dif > maxIFDiff) {
        maxIFDiff = dif;
      }
    }
    int severityDueToMaxIFDiff=SeverityMap.getInstance().getGrade("SDP_NUMBER", breakers.size());;

    // Being in a cycle adds 10 instead of 1 to the numerator, which is 1.5 more points after the
    // division by 6.
    int cyclicConstant = aei.getBooleanProperty("Cyclic Dependencies") ? 10 : 1;
    // This is a weighted sum divided by 6 and truncated toward zero. With maxIFDiff 0.8, a breaker
    // grade of 5 and a cycle, (2.4 + 10 + 10) / 6 = 3.73 gives 3. Without the cycle, (2.4 + 10 +
    // 1) / 6 = 2.23 gives 2.
    int result = (int) ((3 * maxIFDiff + 2 * severityDueToBreakers + cyclicConstant) / 6);
    return new ResultEntity(result);
  }
}
