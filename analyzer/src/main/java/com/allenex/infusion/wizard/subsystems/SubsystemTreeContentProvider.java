/*
 * Feeds a two-level JFace tree. The input map's values are the subsystems, and each Subsystem's
 * children are its elements. getParent goes back from a folder to its container subsystem and from
 * a subsystem to the constructor's map. That map should therefore be the viewer's input as well.
 */
package com.allenex.infusion.wizard.subsystems;

import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SubsystemTreeContentProvider implements ITreeContentProvider {

    private final Map<String, Subsystem> root;

    public SubsystemTreeContentProvider( Map<String, Subsystem> elements ) {
        this.root = elements;
    }

    @Override
    public Object[] getChildren( Object parentElement ) {
        if( parentElement instanceof Map ) {
            return ( (Map<?, ?>) parentElement ).values().toArray();
        }
        else if( parentElement instanceof Subsystem ) {
            return ( (Subsystem) parentElement ).getElements().toArray();
        }
        else {
            // FolderElements and all other elements are leaves here, so folders never expand
            // beneath their subsystem.
            return new FolderElement[0];
        }
    }

    @Override
    public Object getParent( Object element ) {
        if( element instanceof FolderElement ) {
            // This is null for a folder not allocated to any subsystem, which leaves such a folder
            // without a parent in this tree.
            return ( (FolderElement) element ).getContainerSubsystem();
        }
        else if( element instanceof Subsystem ) {
            return root;
        }
        else {
            return null;
        }
    }

    @Override
    public boolean hasChildren( Object element ) {
        if( getChildren( element ).length > 0 ) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public Object[] getElements( Object inputElement ) {
        return this.getChildren( inputElement );
    }

    @Override
    public void dispose() {
        // ignore
    }

    @Override
    public void inputChanged( Viewer viewer, Object oldInput, Object newInput ) {
        // ignore
    }

}
