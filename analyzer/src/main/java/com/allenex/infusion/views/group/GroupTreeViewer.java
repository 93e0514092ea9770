/*
 * A JFace tree viewer built on the given parent and style, adding a roots limit field preset to
 * 100.
 */
package com.allenex.infusion.views.group;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class GroupTreeViewer extends TreeViewer
{
   private int rootsLimit = 100;

   public GroupTreeViewer(Composite parent, int style)
   {
      super(parent, style);
   }
}
