/*
 * Registers the numerical property ComplexityCPP, described as Complexity for CPP, and scores it
 * as an unweighted Complexity design score under object-oriented rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ComplexityCPP extends GenericalDesignProperties
{
  public ComplexityCPP()
  {
    super("Complexity", "CPP");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }

  @Override
  public String getDesignProperty()
  {
    return "Complexity";
  }
}
