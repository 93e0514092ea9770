/*
 * Design-property plugin for Cohesion with the "C" suffix, which reports a procedural language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class CohesionC extends GenericalDesignProperties
{
  public CohesionC()
  {
    // Registered as "CohesionC".
    super("Cohesion", "C");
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
    return "Cohesion";
  }
}
