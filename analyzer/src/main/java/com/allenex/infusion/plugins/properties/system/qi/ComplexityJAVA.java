/*
 * Registers the numerical property ComplexityJAVA, described as Complexity for JAVA, and scores it
 * as an unweighted Complexity design score under object-oriented rules.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class ComplexityJAVA extends GenericalDesignProperties
{
  public ComplexityJAVA()
  {
    super("Complexity", "JAVA");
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
