/*
 * Labels folder-tree nodes with text only. A FolderElement shows its display name and any other
 * element its toString text. The listener methods do nothing and isLabelProperty returns false, so
 * a property change never forces a relabel.
 */
package com.allenex.infusion.wizard.subsystems;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SourcesTreeLabelProvider implements ILabelProvider {

    @Override
    public Image getImage( Object element ) {
        return null;
    }

    @Override
    public String getText( Object element ) {
        if( element instanceof FolderElement ) {
            return ( (FolderElement) element ).getDisplayName();
        }
        // The element must not be null, since toString is called on it.
        return element.toString();
    }

    @Override
    public void addListener( ILabelProviderListener listener ) {
        // ignore
    }

    @Override
    public void dispose() {
        // ignore
    }

    @Override
    public boolean isLabelProperty( Object element, String property ) {
        return false;
    }

    @Override
    public void removeListener( ILabelProviderListener listener ) {
        // ignore
    }

}
