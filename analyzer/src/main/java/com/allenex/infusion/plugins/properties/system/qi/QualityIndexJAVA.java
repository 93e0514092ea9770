/*
 * Quality index plugin for the "JAVA" suffix, which reports an object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class QualityIndexJAVA extends GenericalQualityIndex
{
  public QualityIndexJAVA()
  {
    // Registered as "Quality Deficit IndexJAVA".
    super("JAVA");
  }

  /**
   * Only the language type is overridden; everything else comes from GenericalQualityIndex.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }
}
