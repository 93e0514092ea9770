/*
 * Design-property plugin for Understandability with the "C" suffix, which reports a procedural
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class UnderstandabilityC extends GenericalDesignProperties
{
  public UnderstandabilityC()
  {
    // Registered as "UnderstandabilityC".
    super("Understandability", "C");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.PROCEDURAL;
  }

  /**
   * Matches the first super argument, without the language suffix.
   */
  @Override
  public String getDesignProperty()
  {
    return "Understandability";
  }
}
