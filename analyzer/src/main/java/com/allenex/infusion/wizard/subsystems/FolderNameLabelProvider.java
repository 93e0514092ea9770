/*
 * Supplies a column's text: the display name for a FolderElement, and the literal "Error!" for
 * anything else.
 */
package com.allenex.infusion.wizard.subsystems;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class FolderNameLabelProvider extends ColumnLabelProvider {
    @Override
    public String getText( Object element ) {
        if( element instanceof FolderElement ) {
            return ( (FolderElement) element ).getDisplayName();
        }
        else {
            return "Error!";
        }
    }

}
