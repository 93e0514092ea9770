/*
 * Registers the numerical property InheritanceCPP, described as Inheritance for CPP, and scores it
 * as an unweighted Inheritance design score under object-oriented rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class HierarchiesCPP extends GenericalDesignProperties
{
  public HierarchiesCPP()
  {
    super("Inheritance", "CPP");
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
