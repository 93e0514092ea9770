/*
 * Flags a method as Sibling Duplication whenever its HDUPLINES property is above zero, so any
 * positive count passes and zero or a negative value is rejected.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class SiblingDuplication extends FilteringRule
{
  public SiblingDuplication()
  {
    super(new Descriptor("Sibling Duplication",
                         "A method detected to have Significant Duplication with methods from the same hierarchy",
                         "method"));
  }

  protected boolean applyFilterImpl(AbstractEntityInterface aei)
  {
  	if (aei.getNumericalPropertyAsDouble("HDUPLINES") > 0) 
  		return true;
  	else 
  		return false;
  	}
}
