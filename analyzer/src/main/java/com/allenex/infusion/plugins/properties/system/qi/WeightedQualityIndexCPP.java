/*
 * Weighted quality deficit index for CPP, scored by the shared weighted base with object-oriented
 * rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class WeightedQualityIndexCPP extends GenericalWeightedQualityIndex
{
  public WeightedQualityIndexCPP()
  {
    super("CPP");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

}
