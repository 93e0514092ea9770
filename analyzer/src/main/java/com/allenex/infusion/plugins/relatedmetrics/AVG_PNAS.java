/*
 * Class-level numerical property AVG_PNAS that reads avg_PNAS from the entity's all derived
 * classes group and returns it as a double.
 */
package com.allenex.infusion.plugins.relatedmetrics;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Newly Added Services
 */
public class AVG_PNAS extends PropertyComputer
{
  private static final long serialVersionUID = -3290412858471642421L;

  public AVG_PNAS()
  {
    super("AVG_PNAS", "Average Percentage of Newly Added Services", "class", "numerical");
  }

  public ResultEntity compute(AbstractEntityInterface entityToEval)
  {
    // No averaging happens here. The derived-class group supplies avg_PNAS as its own numerical
    // property, and this method only forwards it.
    GroupEntity allDescendantsGroup = entityToEval.getGroup("all derived classes");
    double avg_PNAS = allDescendantsGroup.getNumericalPropertyAsDouble("avg_PNAS");
    return new ResultEntity(avg_PNAS);
  }
}
