/*
 * Orders FolderElement rows by folder display name or by owning subsystem name, ignoring case. The
 * column and direction are fixed when the sorter is built, and both compared elements must be
 * FolderElements.
 */
package com.allenex.infusion.wizard.subsystems;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;

public class FolderElementSorter extends ViewerSorter {

    public static final int FOLDER_NAME = 1;
    public static final int SUBSYSTEM_NAME = 2;

    private int column;
    private int dir;

    public FolderElementSorter( int column, int dir ) {
        this.column = column;
        this.dir = dir;
    }

    @Override
    public int compare( Viewer viewer, Object e1, Object e2 ) {
        int result = 0;
        if( column == FOLDER_NAME ) {
            result = ( (FolderElement) e1 ).getDisplayName().compareToIgnoreCase(
                    ( (FolderElement) e2 ).getDisplayName() );
        }
        if( column == SUBSYSTEM_NAME ) {
            Subsystem ss1 = ( (FolderElement) e1 ).getContainerSubsystem();
            Subsystem ss2 = ( (FolderElement) e2 ).getContainerSubsystem();
            // A folder with no subsystem compares as an empty name, so unallocated folders sort
            // first when ascending.
            String name1 = ss1 != null ? ss1.getName() : "";
            String name2 = ss2 != null ? ss2.getName() : "";
            result = name1.compareToIgnoreCase( name2 );
        }
        // Only SWT.DOWN reverses the order; any other dir sorts ascending. A column other than the
        // two constants leaves result at 0, so rows keep their order.
        return dir == SWT.DOWN ? -result : result;
    }
}
