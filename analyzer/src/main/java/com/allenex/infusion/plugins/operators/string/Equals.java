/*
 * Passes a result entity when its String value equals the String threshold exactly, case included;
 * a value or threshold of another type, or null, gives false.
 */
package com.allenex.infusion.plugins.operators.string;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

public class Equals extends FilteringOperatorWithThresholds {
  public Equals() {
    super("==", "string");
  }

  @Override
  public boolean apply(ResultEntity entity, Object threshold) {
    if (!(entity.getValue() instanceof String))
      return false;
    if (!(threshold instanceof String))
      return false;
    // compareTo returns 0 only for identical character sequences, so "Abc" against "abc" fails.
    int result = ((String) entity.getValue()).compareTo((String) threshold);
    if (result == 0)
      return true;
    return false;
  }

}
