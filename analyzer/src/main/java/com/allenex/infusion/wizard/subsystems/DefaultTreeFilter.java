/*
 * Limits a JFace viewer to Subsystem and FolderElement elements. The parent is never consulted.
 */
package com.allenex.infusion.wizard.subsystems;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class DefaultTreeFilter extends ViewerFilter {

    @Override
    public boolean select( Viewer viewer, Object parentElement, Object element ) {

        // show subsystems:
        if( element instanceof Subsystem ) {
            return true;
        }
        // folders:
        else if( element instanceof FolderElement ) {
            return true;
        }
        else {
            // Any other element type is hidden, whatever its parent.
            return false;
        }

    }

}
