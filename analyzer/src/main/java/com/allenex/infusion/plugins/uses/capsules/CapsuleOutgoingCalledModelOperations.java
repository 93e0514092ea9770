package com.allenex.infusion.plugins.uses.capsules;

/**
 * The model operations the operations of a capsule call (the schizophrenic clusterer's incoming calls).
 */
public class CapsuleOutgoingCalledModelOperations extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -2266983167397586649L;

    public CapsuleOutgoingCalledModelOperations() {
        super("outgoing called model operations", "distinct model operations called by the operations of a capsule", new String[]{"class", "module"});
    }
}
