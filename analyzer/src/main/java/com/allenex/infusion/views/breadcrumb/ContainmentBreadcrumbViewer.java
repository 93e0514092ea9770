/*
 * Breadcrumb viewer over the IElement tree that installs the containment content, label and
 * tooltip providers. Each drop-down tree it opens reuses the breadcrumb's own providers,
 * comparator and filters, so the drop-down lists the same children in the same order. A
 * double-click in a drop-down wraps the structured selection in a MenuSelectionEvent and hands it
 * to every registered IMenuSelectionListener. Hovering over an EntityElement row in a drop-down
 * pops up a GroupToolTip for its entity.
 */
package com.allenex.infusion.views.breadcrumb;

import com.allenex.commons.views.groupexplorer.GroupToolTip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.internal.ui.javaeditor.breadcrumb.UpgradedBreadcrumbViewer;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class ContainmentBreadcrumbViewer extends UpgradedBreadcrumbViewer
{

    /**
     * Kept in registration order, so a listener added twice is notified twice, and remove drops
     * only the first match.
     */
    private final List<IMenuSelectionListener>  menuSelectionListeners  = new ArrayList<IMenuSelectionListener>();

    protected static final ISelection           IStructuredSelection    = null;

    public ContainmentBreadcrumbViewer(final Composite parent, final int style)
    {
        super(parent, style);
        setLabelProvider(new ContainmentLabelProvider());
        setContentProvider(new ContainmentContentProvider());
        // getControl() is read after super(...), so the tooltip provider is bound to the
        // breadcrumb's own control.
        setToolTipLabelProvider(new ContainmentToolTipProvider(getControl()));

    }

    /**
     * Called for each drop-down tree. Copying this viewer's providers, comparator and filters
     * makes the drop-down show the same elements, labels and order as the breadcrumb.
     */
    @Override
    protected void configureDropDownViewer(final TreeViewer viewer, final Object input)
    {

        viewer.setContentProvider(getContentProvider());
        viewer.setLabelProvider(getLabelProvider());
        viewer.setComparator(getComparator());
        viewer.setFilters(getFilters());

        viewer.addDoubleClickListener(new IDoubleClickListener()
        {

            public void doubleClick(final DoubleClickEvent event)
            {
                // A double-click that arrives while the drop-down viewer is busy is ignored rather
                // than reported.
                if (viewer.isBusy())
                {
                    return;
                }

                final ISelection selection = event.getSelection();
                if (selection.isEmpty())
                {
                    return;
                }

                // Only structured selections reach listeners; any other kind of selection is
                // dropped silently.
                if ((selection instanceof IStructuredSelection))
                {
                    final IStructuredSelection s = (IStructuredSelection) selection;
                    fireMenuSelection(s);
                }

            }
        });


        // work out which element we are hovering over so we can bring up a
        // tooltip
        createHoverListener(viewer);
    }

    /**
     * One listener serves the whole drop-down tree. It keeps the last tooltip in its own field, so
     * each hover replaces the earlier popup instead of stacking a new one on top.
     */
    private void createHoverListener(final TreeViewer viewer)
    {
        final Listener hoverListener = new Listener()
        {

            ToolTip tip = null;


            @Override
            public void handleEvent(final Event event)
            {
                // The listener is registered for dispose, key-down, mouse-move and hover events,
                // but only MouseHover has a case, so the other events pass through with no effect.
                switch (event.type)
                {
                    case SWT.MouseHover: {
                        // should be an EntityElement...
                        final TreeItem item = viewer.getTree().getItem(new Point(event.x, event.y));
                        if ((item != null) && (item.getData() instanceof EntityElement))
                        {


                            // so we need to create a tip.
                            // first remove any existing tip
                            if (tip != null)
                            {
                                tip.deactivate();
                                tip = null;
                            }

                            // then create a new tip and activate
                            final EntityElement element = (EntityElement) item.getData();
                            // The new tip is bound to the drop-down's control, and with a popup
                            // delay of 1000 ms it shows a second after the hover.
                            tip = new GroupToolTip(element.getEntity(), viewer.getControl());
                            tip.setPopupDelay(1000);
                            tip.activate();

                        }
                        break;
                    }
                }
            };
        };

        viewer.getTree().addListener(SWT.Dispose, hoverListener);
        viewer.getTree().addListener(SWT.KeyDown, hoverListener);
        viewer.getTree().addListener(SWT.MouseMove, hoverListener);
        viewer.getTree().addListener(SWT.MouseHover, hoverListener);
    }

    /**
     * A null listener raises SWT's null-argument error and never enters the list.
     */
    public void addMenuSelectionListener(final IMenuSelectionListener listener)
    {
        if (listener == null)
        {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        menuSelectionListeners.add(listener);
    }

    /**
     * Null is rejected the same way as in add; removing a listener that is not present changes
     * nothing.
     */
    public void removeMenuSelectionListener(final IMenuSelectionListener listener)
    {
        if (listener == null)
        {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        menuSelectionListeners.remove(listener);
    }

    /**
     * Notifies all menu selection listeners of the given selection.
     */
    private void fireMenuSelection(final IStructuredSelection s)
    {
        final ContainmentBreadcrumbViewer viewer = this;
        final MenuSelectionEvent event = new MenuSelectionEvent(viewer, s);
        final Iterator<IMenuSelectionListener> e = menuSelectionListeners.iterator();
        while (e.hasNext())
        {
            final IMenuSelectionListener l = e.next();
            // Each listener runs inside SafeRunnable, so an exception from one is handled by JFace
            // and the remaining listeners are still notified.
            SafeRunnable.run(new SafeRunnable()
            {
                public void run()
                {
                    l.menuSelect(event);
                }
            });
        }
    }


}
