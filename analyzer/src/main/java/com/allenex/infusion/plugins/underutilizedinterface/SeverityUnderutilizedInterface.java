/*
 * Computes a numeric severity for modules: 0.0 unless the module carries the Underutilized
 * Interface flag, otherwise a SeverityMap grade based on the share of global functions not called
 * from outside, computed with UnderutilizedInterface.interfaceUsageRatio.
 */
package com.allenex.infusion.plugins.underutilizedinterface;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityUnderutilizedInterface extends PropertyComputer {
  private static final long serialVersionUID = -8407483422272977612L;

  public SeverityUnderutilizedInterface() {
    super(
        "Severity Underutilized Interface",
        "Severity of Underutilized Interface [severity]",
        "module",
        "numerical");
  }

  public ResultEntity compute(AbstractEntityInterface aei) {
    if (!aei.getBooleanProperty("Underutilized Interface")) {
      return new ResultEntity(0.0);
    }

    double x = UnderutilizedInterface.interfaceUsageRatio(aei);

    // The usage ratio is inverted into a non-usage ratio before grading. For example, 3 externally
    // called functions out of 20 give 0.15, so 0.85 is graded.
    return new ResultEntity(SeverityMap.getInstance().getGrade("INTERFACE_NONUSAGE_RATIO", 1 - x));
  }
}
