package com.allenex.infusion.plugins.uses.capsules;

/**
 * The operations of a capsule called by its own operations (internal collaborators).
 */
public class CapsuleInternalOperationsCalled extends CapsuleOperationsGroup {

    private static final long serialVersionUID = 4071431648042061680L;

    public CapsuleInternalOperationsCalled() {
        super("internal operations called", "distinct operations of a capsule called by its other operations", new String[]{"class", "module"});
    }
}
