package com.allenex.infusion.plugins.uses.capsules;

/**
 * The hierarchy-specific members of the base classes that the methods of a class use or override (Refused Parent Bequest).
 */
public class CapsuleBaseUsedOrOverridenMethodsAndData extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -1797033088210320615L;

    public CapsuleBaseUsedOrOverridenMethodsAndData() {
        super("base used or overriden methods and data", "distinct hierarchy-specific base members used or overridden by the methods of a class", new String[]{"class"});
    }
}
