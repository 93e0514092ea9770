package com.allenex.infusion.plugins.uses.capsules;

/**
 * The derived methods that override the methods of a class (HierarchyIgnorer).
 */
public class CapsuleAllDerivedOverridingMethods extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -4133807440078100400L;

    public CapsuleAllDerivedOverridingMethods() {
        super("all derived overriding methods", "distinct derived methods overriding the methods of a class", new String[]{"class"});
    }
}
