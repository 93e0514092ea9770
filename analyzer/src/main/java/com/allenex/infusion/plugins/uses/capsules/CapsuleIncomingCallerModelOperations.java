package com.allenex.infusion.plugins.uses.capsules;

/**
 * The model operations calling the operations of a capsule (ICDO).
 */
public class CapsuleIncomingCallerModelOperations extends CapsuleOperationsGroup {

    private static final long serialVersionUID = 1293487748604724210L;

    public CapsuleIncomingCallerModelOperations() {
        super("incoming caller model operations", "distinct model operations calling the operations of a capsule", new String[]{"class", "module"});
    }
}
