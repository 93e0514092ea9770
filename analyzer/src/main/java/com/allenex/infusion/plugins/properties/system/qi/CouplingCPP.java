/*
 * Design-property plugin for Coupling with the "CPP" suffix, which reports an object-oriented
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class CouplingCPP extends GenericalDesignProperties
{
  public CouplingCPP()
  {
    // Registered as "CouplingCPP".
    super("Coupling", "CPP");
  }

  /**
   * CouplingJAVA also answers OBJECT_ORIENTED; only the suffix differs.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Coupling";
  }
}
