/*
 * Event that carries the viewer that raised it as its source, together with the selection it
 * reported; a null selection fails the Assert check at construction.
 */
package com.allenex.infusion.views.breadcrumb;

import java.util.EventObject;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;

public class MenuSelectionEvent extends EventObject
{

    private static final long serialVersionUID = -551274669387625670L;
    protected ISelection      selection;

    public MenuSelectionEvent(final Viewer source, final ISelection selection)
    {
        super(source);
        Assert.isNotNull(selection);
        this.selection = selection;
    }

    public ISelection getSelection()
    {
        return selection;
    }

    public Viewer getViewer()
    {
        // The cast holds because the constructor accepts only a Viewer as the source.
        return (Viewer) getSource();
    }
}
