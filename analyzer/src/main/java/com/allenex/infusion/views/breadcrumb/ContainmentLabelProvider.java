/*
 * Label provider that shows an IElement's own label and image, and falls back to the text
 * "unknown" with no image for any other object.
 */
package com.allenex.infusion.views.breadcrumb;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ContainmentLabelProvider extends ColumnLabelProvider
{
    public ContainmentLabelProvider()
    {
    }

    @Override
    public Image getImage(final Object element)
    {
        if (element instanceof IElement)
        {
            return ((IElement) element).getImage();
        }
        return null;
    }

    @Override
    public String getText(final Object element)
    {
        if (element instanceof IElement)
        {
            return ((IElement) element).getLabel();
        }
        else
        {
            return "unknown";
        }
    }

    @Override
    public String getToolTipText(final Object element)
    {
        // Gives an empty string for every element; the breadcrumb viewer takes its tooltips from
        // ContainmentToolTipProvider instead.
        return "";
    }

}
