/*
 * Design-property plugin for Coupling with the "C" suffix, which reports a procedural language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class CouplingC extends GenericalDesignProperties
{
  public CouplingC()
  {
    // Registered as "CouplingC".
    super("Coupling", "C");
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
    return "Coupling";
  }
}
