/*
 * Design-property plugin for Encapsulation with the "JAVA" suffix, which reports an
 * object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class EncapsulationJAVA extends GenericalDesignProperties
{
  public EncapsulationJAVA()
  {
    // Registered as "EncapsulationJAVA".
    super("Encapsulation", "JAVA");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  /**
   * Returns the property name given as the first super argument.
   */
  @Override
  public String getDesignProperty()
  {
    return "Encapsulation";
  }
}
