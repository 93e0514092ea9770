package com.allenex.infusion.plugins.uses.capsules;

/**
 * The operations the operations of a capsule call (external service providers of a class).
 */
public class CapsuleOutgoingCalledOperations extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -1381158516318500550L;

    public CapsuleOutgoingCalledOperations() {
        super("outgoing called operations", "distinct operations called by the operations of a capsule", new String[]{"class", "module"});
    }
}
