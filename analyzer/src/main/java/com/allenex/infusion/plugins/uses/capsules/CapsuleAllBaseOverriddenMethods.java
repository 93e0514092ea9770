package com.allenex.infusion.plugins.uses.capsules;

/**
 * The base methods, at any depth, that the methods of a class override (HierarchyIgnorer).
 */
public class CapsuleAllBaseOverriddenMethods extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -265274658288048128L;

    public CapsuleAllBaseOverriddenMethods() {
        super("all base overridden methods", "distinct base methods overridden, at any depth, by the methods of a class", new String[]{"class"});
    }
}
