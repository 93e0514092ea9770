/*
 * Weighted quality deficit index for JAVA, scored by the shared weighted base with object-oriented
 * rules, like the CPP variant.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class WeightedQualityIndexJAVA extends GenericalWeightedQualityIndex
{
  public WeightedQualityIndexJAVA()
  {
    super("JAVA");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }
}
