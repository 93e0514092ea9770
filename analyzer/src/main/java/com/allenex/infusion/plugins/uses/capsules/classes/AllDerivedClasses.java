/*
 * Returns the recursive subclasses of a type entity from its "all derived types" group. Members
 * are dropped when they pass an IsInterface filter, because that filter is wrapped in a
 * NotComposedFilteringRule.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.infusion.plugins.core.filters.capsules.classes.IsInterface;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.filters.composed.NotComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllDerivedClasses extends GroupBuilder
{
  public AllDerivedClasses()
  {
    super("all derived classes",
            "all sub classes of the current type (recursive)",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    // The filter is passed as a rule object built on each call, where the other builders name
    // their filters by string.
    return aei.getGroup("all derived types").applyFilter(
            new NotComposedFilteringRule(new IsInterface())).getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;

}
