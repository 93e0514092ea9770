/*
 * Collects the model classes of the whole hierarchy that a class entity sits in. A seed set is
 * chosen first: the entity and its sibling roots if it is a new root class, otherwise the first
 * new-root ancestor among its model base classes plus that ancestor's sibling roots. The seeds are
 * then extended with their "all derived model classes", the group built by AllDerivedModelClasses.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllClassesFromHierarchy extends GroupBuilder
{
  public AllClassesFromHierarchy()
  {
    super("all classes from hierarchy", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    GroupEntity result = new GroupEntity(new ArrayList());
    if (aei.satisfiesCondition("is new root class"))
    {
      result.addAll(aei.getGroup("sibling roots"));
      result.add(aei);
    }
    else
    {
      // Only element 0 of the matching ancestors is used; when none match, the entity alone
      // becomes the seed.
      GroupEntity roots = aei.getGroup("all base model classes").applyFilter("is new root class");
      if (roots.size() > 0)
      {
        result.addAll(roots.getElementAt(0).getGroup("sibling roots"));
        result.add(roots.getElementAt(0));
      }
      else
      {
        result.add(aei);
      }
    }
    // The union adds the seeds themselves to the result, so a root appears even when no derived
    // class reaches it.
    return
            result.getGroup("all derived model classes").distinct()
                    .union(result).getElements();
  }

  private static final long serialVersionUID = -6690987597767045857L;

}
