/*
 * Quality index plugin for the "C" suffix, which reports a procedural language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class QualityIndexC extends GenericalQualityIndex
{
  public QualityIndexC()
  {
    // Registered as "Quality Deficit IndexC".
    super("C");
  }

  /**
   * Only the language type is overridden; everything else is inherited from GenericalQualityIndex.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.PROCEDURAL;
  }
}
