/*
 * Supplies table rows from a map input, one row per map value in the map's own iteration order.
 * Any other input, including null, yields no rows.
 */
package com.allenex.infusion.wizard.subsystems;

import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TableContentProvider implements IStructuredContentProvider {

    @Override
    public Object[] getElements( Object inputElement ) {
        if( inputElement instanceof Map ) {
            return ( (Map<?, ?>) inputElement ).values().toArray();
        }
        return new FolderElement[0];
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
