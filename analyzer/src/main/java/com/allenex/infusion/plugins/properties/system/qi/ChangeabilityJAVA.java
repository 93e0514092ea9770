/*
 * Design-property plugin for Changeability under the "JAVA" suffix, which reports an
 * object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ChangeabilityJAVA extends GenericalDesignProperties
{
  public ChangeabilityJAVA()
  {
    // Registered as "ChangeabilityJAVA".
    super("Changeability", "JAVA");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  /**
   * Returns the name that was passed as the first constructor argument, with no suffix.
   */
  @Override
  public String getDesignProperty()
  {
    return "Changeability";
  }
}
