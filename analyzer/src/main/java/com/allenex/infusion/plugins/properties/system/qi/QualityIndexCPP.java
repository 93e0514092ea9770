/*
 * Quality index plugin for the "CPP" suffix, which reports an object-oriented language.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.metameta.metamodel.TypeOfLanguage;

public class QualityIndexCPP extends GenericalQualityIndex
{
  public QualityIndexCPP()
  {
    // Registered as "Quality Deficit IndexCPP".
    super("CPP");
  }

  /**
   * Only the language type is overridden here; the JAVA variant returns the same value.
   */
  @Override
  public TypeOfLanguage getTypeOfLanguage()
  {
    return TypeOfLanguage.OBJECT_ORIENTED;
  }
}
