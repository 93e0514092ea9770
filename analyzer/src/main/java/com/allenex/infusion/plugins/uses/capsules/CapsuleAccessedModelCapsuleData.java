package com.allenex.infusion.plugins.uses.capsules;

/**
 * The model capsule data the operations of a capsule access (external service providers of a class).
 */
public class CapsuleAccessedModelCapsuleData extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -1452423440605678927L;

    public CapsuleAccessedModelCapsuleData() {
        super("accessed model capsule data", "distinct model capsule data accessed by the operations of a capsule", new String[]{"class", "module"});
    }
}
