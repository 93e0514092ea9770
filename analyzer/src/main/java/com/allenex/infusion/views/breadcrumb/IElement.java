/*
 * Node of the breadcrumb tree, exposing its children, parent, display label and image, plus run()
 * for the action taken on that node.
 */
package com.allenex.infusion.views.breadcrumb;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public interface IElement
{

    public List<IElement> getChildren();

    public abstract void run();

    public abstract Image getImage();

    public abstract String getLabel();

    public abstract IElement getParent();

}
