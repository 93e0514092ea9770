/*
 * Registers the numerical property ComplexityC, described as Complexity for C, and scores it as an
 * unweighted Complexity design score under procedural-language rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ComplexityC extends GenericalDesignProperties
{
  public ComplexityC()
  {
    super("Complexity", "C");
  }

  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.PROCEDURAL;
  }

  @Override
  public String getDesignProperty()
  {
    return "Complexity";
  }
}
