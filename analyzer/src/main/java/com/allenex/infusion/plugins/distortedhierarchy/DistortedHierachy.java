/*
 * Decides whether a class is the root of a Distorted Hierarchy, an inheritance tree that is narrow
 * and deep and whose subclasses add few services. The checks run in order, and the first one that
 * fails rejects the class.
 */
package com.allenex.infusion.plugins.distortedhierarchy;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class DistortedHierachy extends FilteringRule {

   /**
    * Generated serial version UID
    */
   private static final long serialVersionUID = -7565245200219751081L;
   
   /**
    * Default constructor.
    */
   public DistortedHierachy() {
      super(new Descriptor("Distorted Hierarchy", "Inheritance hierarchy that is unusually narrow and deep", new String[] { "class" }));
   }
   
   /**
    * Implementation of the filter rule.
    * 
    * @param aei
    *           The entity to apply the rule on.
    * @return true if the rule is fulfilled.
    */
   @Override
   protected boolean applyFilterImpl(AbstractEntityInterface aei) {
      // More than three direct children is not narrow; exactly three still passes.
      if (aei.getNumericalPropertyAsDouble("NOCHLD") > 3) return false;
      if (aei.getNumericalPropertyAsDouble("HIT")      <  Threshold.MANY) return false;
      GroupEntity derivedClasses = aei.getGroup("all derived classes");
      // The average share of newly added services must stay below the one-quarter threshold.
      if (aei.getNumericalPropertyAsDouble("AVG_PNAS")  >= Threshold.ONE_QUARTER) return false;
      // Any derived class with more than FEW children rejects the hierarchy.
      for (AbstractEntityInterface derivedClass : derivedClasses.getElements()){
         if (derivedClass.getNumericalPropertyAsDouble("NOCHLD") > Threshold.FEW) return false;
      }
      // A class whose base model classes include one that already qualifies is rejected, so only
      // the topmost qualifying class is reported.
      if (aei.getGroup("all base model classes").applyFilter("Distorted Hierarchy").size() > 0) return false;
      return true;
   }

}
