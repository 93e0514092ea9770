/*
 * Design-property plugin for Encapsulation with the "C" suffix, which reports a procedural
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class EncapsulationC extends GenericalDesignProperties
{
  public EncapsulationC()
  {
    // Registered as "EncapsulationC".
    super("Encapsulation", "C");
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
    return "Encapsulation";
  }
}
