/*
 * Collects the model interfaces of the whole hierarchy that an interface entity sits in, following
 * the same steps as AllClassesFromHierarchy but with interface groups. A seed set is formed from a
 * root interface and its sibling roots. It is then extended with the seeds' "all derived model
 * interfaces", the group built by AllDerivedModelInterfaces.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllInterfacesFromHierarchy extends GroupBuilder
{
  public AllInterfacesFromHierarchy()
  {
    super("all interfaces from hierarchy", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    GroupEntity result = new GroupEntity(new ArrayList());
    // An entity that contradicts "is interface" stops here and gets the elements of the still
    // empty result group.
    if (aei.contradictsCondition("is interface"))
    {
      return result.getElements();
    }
    if (aei.satisfiesCondition("is root interface"))
    {
      result.addAll(aei.getGroup("sibling roots"));
      result.add(aei);
    }
    else
    {
      // For a non-root interface, the first root interface among its model base interfaces and
      // that root's sibling roots seed the set; with no such root, the entity alone is the seed.
      GroupEntity roots =
              aei.getGroup("all base model interfaces").applyFilter("is root interface");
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
    // distinct collapses interfaces reached from more than one seed, and the union keeps the seeds
    // themselves in the result.
    return
            result.getGroup("all derived model interfaces").distinct()
                    .union(result).getElements();
  }

  private static final long serialVersionUID = 8185551248971158987L;

}
