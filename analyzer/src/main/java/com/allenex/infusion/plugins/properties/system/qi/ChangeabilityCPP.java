/*
 * Design-property plugin for Changeability under the "CPP" suffix, which reports an
 * object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ChangeabilityCPP extends GenericalDesignProperties
{
  public ChangeabilityCPP()
  {
    // Registered as "ChangeabilityCPP".
    super("Changeability", "CPP");
  }

  /**
   * CPP and JAVA variants both answer OBJECT_ORIENTED; only the suffix tells them apart.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Changeability";
  }
}
