/*
 * Design-property plugin for Coupling with the "JAVA" suffix, which reports an object-oriented
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class CouplingJAVA extends GenericalDesignProperties
{
  public CouplingJAVA()
  {
    // Registered as "CouplingJAVA".
    super("Coupling", "JAVA");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  /**
   * Returns the name that was passed as the first constructor argument.
   */
  @Override
  public String getDesignProperty()
  {
    return "Coupling";
  }
}
