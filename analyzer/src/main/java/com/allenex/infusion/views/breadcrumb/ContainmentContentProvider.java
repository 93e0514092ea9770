/*
 * Tree content provider that reads structure straight from IElement nodes: children come from
 * getChildren(), the parent from getParent(), and the viewer input is treated as the root whose
 * children are the top-level elements. Anything that is not an IElement has no children and a null
 * parent.
 */
package com.allenex.infusion.views.breadcrumb;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ContainmentContentProvider implements ITreeContentProvider
{

    public ContainmentContentProvider()
    {
    }

    public Object[] getChildren(final Object parentElement)
    {
        if (parentElement instanceof IElement)
        {
            final IElement element = (IElement) parentElement;
            return element.getChildren().toArray(new IElement[element.getChildren().size()]);
        }
        else
        {
            return new Object[0];
        }
    }

    public Object[] getElements(final Object inputElement)
    {
        return getChildren(inputElement);
    }

    public Object getParent(final Object element)
    {
        if (element instanceof IElement)
        {
            return ((IElement) element).getParent();
        }
        else
        {
            return null;
        }
    }

    public boolean hasChildren(final Object element)
    {
        // Derived from getChildren, so the full child array is built only to test it for
        // emptiness; for an EntityElement, this first call also fills its child cache.
        if (getChildren(element).length > 0)
        {
            return true;
        }
        return false;
    }

    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
    {
    }

    public void dispose()
    {
    }

}
