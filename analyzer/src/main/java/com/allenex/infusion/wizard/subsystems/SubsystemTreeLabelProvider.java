/*
 * Labels the subsystem tree with text only. A Subsystem shows its name, with two reserved names
 * changed for display. A FolderElement shows its display name and anything else its toString text.
 */
package com.allenex.infusion.wizard.subsystems;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SubsystemTreeLabelProvider implements ILabelProvider {

    @Override
    public Image getImage( Object element ) {
        return null;
    }

    @Override
    public String getText( Object element ) {
        if( element instanceof Subsystem ) {
            // The name must be non-null, since equals is called on it.
            String name = ( (Subsystem) element ).getName();
            // Only the shown text changes; the subsystem itself keeps its stored name.
            if( name.equals( "TEST_FOLDERS" ) ) {
                name = "TEST_FILES";
            }
            else if( name.equals( "IGNORED_FOLDERS" ) ) {
                name = "IGNORED_FILES";
            }
            return name;
        }
        else if( element instanceof FolderElement ) {
            return ( (FolderElement) element ).getDisplayName();
        }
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
