package com.allenex.infusion.plugins.uses.capsules;

/**
 * The operations of other capsules that call the operations of a class or module.
 */
public class CapsuleExternalCallerOperations extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -5637415268406725504L;

    public CapsuleExternalCallerOperations() {
        super("external caller operations", "distinct external operations calling the operations of a capsule", new String[]{"class", "module"});
    }
}
