/*
 * Design-property plugin for Understandability with the "CPP" suffix, which reports an
 * object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class UnderstandabilityCPP extends GenericalDesignProperties
{
  public UnderstandabilityCPP()
  {
    // Registered as "UnderstandabilityCPP".
    super("Understandability", "CPP");
  }

  /**
   * UnderstandabilityJAVA also answers OBJECT_ORIENTED; only the suffix differs.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Understandability";
  }
}
