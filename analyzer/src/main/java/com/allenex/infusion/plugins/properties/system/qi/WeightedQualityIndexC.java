/*
 * Weighted quality deficit index for C, scored by the shared weighted base with
 * procedural-language rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class WeightedQualityIndexC extends GenericalWeightedQualityIndex
{
  public WeightedQualityIndexC()
  {
    super("C");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.PROCEDURAL;
  }

}
