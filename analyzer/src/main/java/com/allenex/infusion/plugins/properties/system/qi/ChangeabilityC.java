/*
 * Design-property plugin for Changeability with the language suffix "C", which reports a
 * procedural language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ChangeabilityC extends GenericalDesignProperties
{
  public ChangeabilityC()
  {
    // Registered as "ChangeabilityC".
    super("Changeability", "C");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.PROCEDURAL;
  }

  /**
   * Returns the same name that the constructor passes as the first super argument.
   */
  @Override
  public String getDesignProperty()
  {
    return "Changeability";
  }
}
