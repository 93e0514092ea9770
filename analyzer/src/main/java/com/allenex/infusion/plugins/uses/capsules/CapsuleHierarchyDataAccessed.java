package com.allenex.infusion.plugins.uses.capsules;

/**
 * The data of the base classes that the methods of a class use (a Data Class page lists its users by it).
 */
public class CapsuleHierarchyDataAccessed extends CapsuleOperationsGroup {

    private static final long serialVersionUID = -1946312240977785190L;

    public CapsuleHierarchyDataAccessed() {
        super("hierarchy data accessed", "distinct hierarchy data accessed by the methods of a class", new String[]{"class"});
    }
}
