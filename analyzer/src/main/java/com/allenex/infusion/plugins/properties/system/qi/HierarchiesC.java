package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

/**
 * C inheritance design property; the registered name is "InheritanceC", which the Inheritance
 * property reads for a C model.
 */
public class HierarchiesC extends GenericalDesignProperties
{
  public HierarchiesC()
  {
    super("Inheritance", "C");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.PROCEDURAL;
  }

  @Override
  public String getDesignProperty()
  {
    return "Inheritance";
  }
}
