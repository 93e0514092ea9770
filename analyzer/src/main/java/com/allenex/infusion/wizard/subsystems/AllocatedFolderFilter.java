package com.allenex.infusion.wizard.subsystems;

import java.util.Iterator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows only folders that still need a subsystem; anything that is not a FolderElement is hidden.
 */
public class AllocatedFolderFilter extends ViewerFilter {

    @Override
    public boolean select( Viewer viewer, Object parentElement, Object element ) {

        // folder:
        if( element instanceof FolderElement ) {
            // non-empty folders:
            if( ((FolderElement) element).getContainedFiles().size() > 0 )
            {
                // check if any subfolder or file is not allocated:
                Iterator iterator = ((FolderElement) element).getContainedFiles().iterator();
                while( iterator.hasNext() ) {
                    // at least one subfolder or its files is not allocated:
                    if( ( (FolderElement) iterator.next() ).getContainerSubsystem() == null ) {
                        // One unallocated child is enough to keep the folder visible.
                        return true;
                    }
                }

                return false;// all subfiles are allocated!

            }
            else 
            {
                // allocated folders are not to be shown:
                if( ( (FolderElement) element ).getContainerSubsystem() == null ) {
                    return true;
                }
            }
        }

        return false;
    }

}
