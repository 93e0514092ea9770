/*
 * Design-property plugin for Reusability with the "CPP" suffix, which reports an object-oriented
 * language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ReusabilityCPP extends GenericalDesignProperties
{
  public ReusabilityCPP()
  {
    // Registered as "ReusabilityCPP".
    super("Reusability", "CPP");
  }

  /**
   * ReusabilityJAVA returns the same value, so only the suffix separates the two.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Reusability";
  }
}
