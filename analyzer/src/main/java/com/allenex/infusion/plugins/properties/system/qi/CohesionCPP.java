/*
 * Design-property plugin for Cohesion with the "CPP" suffix, which reports an object-oriented
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class CohesionCPP extends GenericalDesignProperties
{
  public CohesionCPP()
  {
    // Registered as "CohesionCPP".
    super("Cohesion", "CPP");
  }

  /**
   * CohesionJAVA gives the same answer, so the suffix alone separates them.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Cohesion";
  }
}
