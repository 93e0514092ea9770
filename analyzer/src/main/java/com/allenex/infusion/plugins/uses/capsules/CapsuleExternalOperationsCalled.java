package com.allenex.infusion.plugins.uses.capsules;

/**
 * The operations of other capsules that the operations of a class or module call.
 */
public class CapsuleExternalOperationsCalled extends CapsuleOperationsGroup {

    private static final long serialVersionUID = 7330158893746172841L;

    public CapsuleExternalOperationsCalled() {
        super("external operations called", "distinct external operations called by the operations of a capsule", new String[]{"class", "module"});
    }
}
