/*
 * Registers the numerical property InheritanceJAVA, described as Inheritance for JAVA, and scores
 * it as an unweighted Inheritance design score under object-oriented rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class HierarchiesJAVA extends GenericalDesignProperties
{
  public HierarchiesJAVA()
  {
    super("Inheritance", "JAVA");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Inheritance";
  }
}
