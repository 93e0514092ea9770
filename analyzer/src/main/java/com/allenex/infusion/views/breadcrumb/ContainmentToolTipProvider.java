/*
 * Label provider used for breadcrumb tooltips that never returns text or images. Asking for the
 * text of an EntityElement pops up a GroupToolTip for its entity on the stored control. It holds
 * at most one tip at a time, and dispose deactivates and drops it. Listener registration is
 * ignored, and no property counts as a label property.
 */
package com.allenex.infusion.views.breadcrumb;

import com.allenex.commons.views.groupexplorer.GroupToolTip;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public class ContainmentToolTipProvider implements ILabelProvider
{



    private Control control;

    private ToolTip tip;

    public ContainmentToolTipProvider(Control control)
    {
        this.control = control;
    }

    public void addListener(ILabelProviderListener listener)
    {

    }

    public void dispose()
    {
        if (tip != null)
        {
            tip.deactivate();
            tip = null;
        }
    }

    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {

    }

    public Image getImage(Object element)
    {
        return null;
    }

    /**
     * Always returns null. The only effect is the tooltip, and for input that is not an
     * EntityElement the current tip, if any, is left alone.
     */
    public String getText(Object element)
    {
        Object result = null;

        // at this point, we want a GroupToolTip

        if (element instanceof EntityElement)
        {

            final EntityElement ge = (EntityElement) element;

            // The tip is shown as a side effect of the lookup; only the latest one stays active.
            if (tip != null)
            {
                tip.deactivate();
            }
            tip = new GroupToolTip(ge.getEntity(), control);
            // A 1000 ms popup delay, the same as the hover tooltips in the drop-down trees.
            tip.setPopupDelay(1000);
            tip.activate();

        }


        return null;
    }

}
