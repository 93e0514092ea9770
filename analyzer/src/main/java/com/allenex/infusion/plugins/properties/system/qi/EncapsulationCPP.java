/*
 * Design-property plugin for Encapsulation with the "CPP" suffix, which reports an object-oriented
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class EncapsulationCPP extends GenericalDesignProperties
{
  public EncapsulationCPP()
  {
    // Registered as "EncapsulationCPP".
    super("Encapsulation", "CPP");
  }

  /**
   * EncapsulationJAVA answers the same, so only the suffix tells them apart.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Encapsulation";
  }
}
