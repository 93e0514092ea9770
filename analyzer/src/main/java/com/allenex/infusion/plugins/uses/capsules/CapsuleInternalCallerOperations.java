package com.allenex.infusion.plugins.uses.capsules;

/**
 * The operations of a capsule that call its own operations (internal collaborators).
 */
public class CapsuleInternalCallerOperations extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -4193495093520389514L;

    public CapsuleInternalCallerOperations() {
        super("internal caller operations", "distinct operations of a capsule calling its other operations", new String[]{"class", "module"});
    }
}
