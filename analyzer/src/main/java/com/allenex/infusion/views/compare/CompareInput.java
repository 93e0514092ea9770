/*
 * Shows two named strings in the Eclipse compare editor. The constructor stores both texts and
 * their labels, and prepareInput wraps each text in a CompareItem and pairs them, left then right,
 * in a DiffNode that the editor displays.
 */
package com.allenex.infusion.views.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.IProgressMonitor;

public class CompareInput extends CompareEditorInput {

    private final String leftName;

    private final String rightName;

    private String right;

    private String left;

    public CompareInput(String left, String right, String leftName, String rightName) {
        super(new CompareConfiguration());

        this.right = right;
        this.left = left;
        this.leftName = leftName;
        this.rightName = rightName;
    }

    @Override
    protected Object prepareInput(IProgressMonitor monitor) {
        CompareItem leftItem = new CompareItem(leftName, left);
        CompareItem rightItem = new CompareItem(rightName, right);
        // Built without an ancestor, so the node is a two-way comparison of the left and right
        // items.
        DiffNode node = new DiffNode(leftItem, rightItem);
        return node;
    }

}
