package com.allenex.infusion.plugins.uses.capsules;

/**
 * The methods of the base classes that the methods of a class override (BOVR counts them).
 */
public class CapsuleBaseOverriddenMethods extends CapsuleOperationsGroup {

    private static final long serialVersionUID = 4418725310986153027L;

    public CapsuleBaseOverriddenMethods() {
        super("base overridden methods", "distinct base methods overridden by the methods of a class", new String[]{"class"});
    }
}
