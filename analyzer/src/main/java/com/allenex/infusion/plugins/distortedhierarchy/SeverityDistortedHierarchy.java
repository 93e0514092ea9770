/*
 * Computes a numerical severity for Distorted Hierarchy on a class. The average PNAS of its
 * derived classes is graded through the shared SeverityMap, and classes without the flaw get 0.0.
 */
package com.allenex.infusion.plugins.distortedhierarchy;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityDistortedHierarchy extends PropertyComputer {

   private static final long serialVersionUID = 6216797504450981004L;

   public SeverityDistortedHierarchy() {
      super("Severity Distorted Hierarchy", "Severity of Distorted Hierarchy [severity]", new String[] { "class" },
               "numerical");
   }

   public ResultEntity compute(AbstractEntityInterface aei) {
      // Unflagged classes return zero at once, so the group lookups below run only for flagged
      // classes.
      if (aei.getBooleanProperty("Distorted Hierarchy") == false) return new ResultEntity(0.0);
      
      GroupEntity drvdCls = aei.getGroup("all derived classes");
      // The average is taken over the derived-class group and graded on the "AVG_PNAS" scale.
      double avgPNAS = drvdCls.getNumericalPropertyAsDouble("avg_PNAS");
      return new ResultEntity(SeverityMap.getInstance().getGrade("AVG_PNAS", avgPNAS)); 
   }

}
