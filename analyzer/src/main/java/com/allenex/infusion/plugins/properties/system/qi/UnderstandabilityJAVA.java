/*
 * Design-property plugin for Understandability with the "JAVA" suffix, which reports an
 * object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class UnderstandabilityJAVA extends GenericalDesignProperties
{
  public UnderstandabilityJAVA()
  {
    // Registered as "UnderstandabilityJAVA".
    super("Understandability", "JAVA");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  /**
   * Returns the property name given as the first super argument, without the suffix.
   */
  @Override
  public String getDesignProperty()
  {
    return "Understandability";
  }
}
