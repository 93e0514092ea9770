/*
 * Computes a numeric severity for methods and functions already flagged as Feature Envy, grading
 * their ATFD value through the shared SeverityMap under the "ATFD_OP" key.
 */
package com.allenex.commons.plugins.featureenvy;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityFeatureEnvy extends PropertyComputer 
{

  private static final long serialVersionUID = -4821198733832358035L;

  public SeverityFeatureEnvy()
  {
    super("Severity Feature Envy", "Severity of Feature Envy [severity]", new String[] { "method", "function" },
        "numerical");
  }

  @Override
  public ResultEntity compute(AbstractEntityInterface aei)
  {
    // Unflagged entities get a severity of 0.0, so the grade lookup runs only for flagged ones.
    if (!aei.getBooleanProperty("Feature Envy")) return new ResultEntity(0.0);

    int severity = SeverityMap.getInstance().getGrade("ATFD_OP", aei.getNumericalPropertyAsDouble("ATFD"));
    // The integer grade from the map is wrapped directly in the ResultEntity.
    return new ResultEntity(severity);
  }

}
