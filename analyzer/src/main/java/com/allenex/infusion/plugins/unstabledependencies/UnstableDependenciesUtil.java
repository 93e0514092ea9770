/*
 * Finds the providers of an entity that are markedly less stable than the entity itself. The flaw
 * filter, the severity computer and both report pages all call this one helper, so they agree on
 * the same set.
 */
package com.allenex.infusion.plugins.unstabledependencies;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.FilterConstants;
import com.allenex.metameta.abstractions.plugins.GroupConstants;
import com.allenex.metameta.abstractions.plugins.PropertyConstants;

import java.util.ArrayList;

public class UnstableDependenciesUtil
    implements GroupConstants, FilterConstants, PropertyConstants {
  public static ArrayList<AbstractEntityInterface> subsystemsBreakingSDP(
      AbstractEntityInterface aei) {
    ArrayList<AbstractEntityInterface> breakers = new ArrayList<AbstractEntityInterface>();
    // The group query ends with aei's own type name, so fan-out capsules are requested at the same
    // level as aei.
    GroupEntity group =
        aei.getGroup("fanout capsules >> belongsTo: " + aei.getEntityType().getName());
    double IF = aei.getNumericalPropertyAsDouble("IF");
    for (AbstractEntityInterface ps : group.getElements()) {
      // A provider qualifies only if its IF exceeds aei's by more than 0.5. With aei at 0.2, a
      // provider at 0.8 is kept (0.2 < 0.3), but one at 0.6 is not (0.2 < 0.1 is false).
      if (IF < ps.getNumericalPropertyAsDouble("IF") - 0.5) {
        breakers.add(ps);
      }
    }
    return breakers;
  }
}
