/*
 * Design-property plugin for Reusability with the "C" suffix, which reports a procedural language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ReusabilityC extends GenericalDesignProperties
{
  public ReusabilityC()
  {
    // Registered as "ReusabilityC".
    super("Reusability", "C");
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
    return "Reusability";
  }
}
