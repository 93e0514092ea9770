package com.allenex.infusion.plugins.uses.capsules;

/**
 * The capsule's own data its operations access (ALD, internal collaborators).
 */
public class CapsuleInternalDataAccessed extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -1387194916391780151L;

    public CapsuleInternalDataAccessed() {
        super("internal data accessed", "distinct own data accessed by the operations of a capsule", new String[]{"class", "module"});
    }
}
