package com.allenex.infusion.plugins.refusedparentbequest;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * <b>Refused Parent Bequest</b><br/>
 * Filtering: <br/>
 * The class must have at least a number of local methods and known base classes<br/>
 * The class must not be a dwarf<br/>
 * The class must make use of private or protected inheritance OR<br/>
 * The class must make sufficient use of inheritance (Nr methods or sum of nr. methods and attributes, overriden, used higher than a threshold) AND
 * Both of the:
 * <ul>
 * <li>The class ignores bequests (BUR < 1/3)</li>
 * <li>The class overides few of the hierarchy specific members (BOvR < 1/3)</li>
 * </ul>
 */
public class RefusedParentBequest extends FilteringRule
{
    private static final long serialVersionUID = 4077161448209149025L;

    public RefusedParentBequest()
    {
        super(new Descriptor("Refused Parent Bequest"
                , "Derived class that uses only sparsely or not at all the protected members inherited from the base class"
                , "class"));
    }

    /**
     * Checks run in order and stop at the first failure: local methods, base classes, size, then
     * inheritance usage.
     */
    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei)
    {
        // General filter
        // The class has at least a number of methods defined locally
        int defined = aei.getGroup("regular methods").size();
        // A class with no regular methods is never flagged. The same count is reused by the size
        // check.
        if (defined == 0)
            return false;

        // The class has base classes to inherit from
        GroupEntity baseClasses = aei.uses("base model classes");

        if (baseClasses.size() == 0)
            return false;

        // The class has at least a certain size
        if (!childClassIsNotDwarf(aei, defined))
            return false;


        return childClassIgnoresBequest(aei, defined, baseClasses);

    }

    private boolean childClassIsNotDwarf(AbstractEntityInterface aei, int defined)
    {
        // Each comparison is strict, so a class exactly at the NOM, WOC or AMW average counts as a
        // dwarf.
        if (defined <= Threshold.getThreshold("NOM_NOC_AVG"))
            return false;

        if (aei.getNumericalPropertyAsDouble("WOC") <= Threshold.getThreshold("WOC_AVG"))
            return false;

        if (aei.getNumericalPropertyAsDouble("AMW") <= Threshold.getThreshold("AMW_AVG"))
            return false;

        return true;

    }

    /**
     * Non-public inheritance alone is enough. Otherwise the base classes must offer enough
     * hierarchy-specific members, and both BUR and BOVR must be below one third.
     */
    private boolean childClassIgnoresBequest(AbstractEntityInterface aei, int defined, GroupEntity baseClasses)
    {
        // The class must make use of private or protected inheritance
        if (privateProtectedInheritance(aei))
            return true;


        // The class must make sufficient use of inheritance (Nr methods and attributes, overriden, used higher than a threshold) AND
        if (!sufficientHierarchySpecificMembersToUse(aei, baseClasses))
            return false;

        // BUR < THRESHOLD and BOvR < THRESHOLD
        boolean bur = aei.getNumericalPropertyAsDouble("BUR") < Threshold.ONE_THIRD  ;
        // A BUR of exactly one third does not qualify.
        if (bur!=true)
            return false;

        return lowOverridingRatio(aei);
    }

    private boolean privateProtectedInheritance(AbstractEntityInterface aei)
    {
        // Only for C++. Private and protected inheritance
        // One non-public inheritance instance is good enough for the filtering rule to hold

        if (!DefaultModelRepository.getModelRepository().isCpp())
            return false;

        // A single non-publicly inherited base class is enough.
        if (aei.getGroup("all base classes nonpublicly inherited").size() > 0)
            return true;

        return false;

    }

    private boolean lowOverridingRatio(AbstractEntityInterface aei)
    {
        if (aei.getNumericalPropertyAsDouble("BOVR") < Threshold.ONE_THIRD)
            return true;

        return false;
    }

    private boolean sufficientHierarchySpecificMembersToUse(AbstractEntityInterface aei, GroupEntity baseClasses)
    {
        // More than MANY hierarchy-specific methods settles it alone. Otherwise attributes and
        // accessor methods are added, so few methods plus many attributes can still pass.
        GroupEntity inheritedHierarchySpecificMethods = baseClasses .getGroup("regular methods").union(baseClasses.getGroup("creational methods")) .applyFilter("is hierarchy specific");
        if (inheritedHierarchySpecificMethods.size() > Threshold.MANY)  // Test That there at least some good number
            return true;

        GroupEntity inheritedHierarchySpecificAttributes = baseClasses.getGroup("regular attributes").union(baseClasses.getGroup("accessor methods")) .applyFilter("is hierarchy specific");
        // The same MANY threshold is applied to the combined count, so methods are counted in both
        // tests.
        if ((inheritedHierarchySpecificAttributes.size() + inheritedHierarchySpecificMethods.size()) > Threshold.MANY)
            return true;

        return false;
    }

}
