/*
 * Feeds a JFace tree with the folder hierarchy. The input map's values are the top-level folders,
 * and each FolderElement's children are its contained files. getParent reverses this through the
 * container folder. Top-level folders lead back to the map given to the constructor, so that map
 * should also be the viewer's input.
 */
package com.allenex.infusion.wizard.subsystems;

import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SourcesTreeContentProvider implements ITreeContentProvider {

    private final Map<String, FolderElement> root;

    public SourcesTreeContentProvider( Map<String, FolderElement> elements ) {
        this.root = elements;
    }

    @Override
    public Object[] getChildren( Object parentElement ) {
        if( parentElement instanceof Map ) {
            return ( (Map<?, ?>) parentElement ).values().toArray();
        }
        else if( parentElement instanceof FolderElement ) {
            return ( (FolderElement) parentElement ).getContainedFiles().toArray();
        }
        else {
            // Any other element is a leaf.
            return new FolderElement[0];
        }
    }

    @Override
    public Object getParent( Object element ) {
        if( element instanceof FolderElement ) {
            Object parent = ( (FolderElement) element ).getContainerFolder();
            // A top-level folder has no container folder, so the constructor's map is returned as
            // its parent.
            return parent == null ? root : parent;
        }
        else {
            return null;
        }
    }

    @Override
    public boolean hasChildren( Object element ) {
        // Builds the full child array only to test its length, so the cost grows with the number
        // of children.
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
