/*
 * Root of the breadcrumb tree, labelled with the model system's name and holding a single child,
 * the EntityElement for that system, created once in the constructor. run() opens the summary view
 * and shows the system in it. findElement maps any entity to a breadcrumb node by walking its
 * container chain up to the system, skipping subsystem and file levels under the same
 * customization flags EntityElement.getChildren checks.
 */
package com.allenex.infusion.views.breadcrumb;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OverviewElement implements IElement
{

    private List<IElement> children;
    private final String   label;

    public OverviewElement()
    {
        children = new ArrayList<IElement>();
        this.label = DefaultModelRepository.getModelRepository().getSystem().getName();
        // The system element is the only child, and findElement relies on it sitting at index 0.
        children.add(new EntityElement(this, DefaultModelRepository.getModelRepository().getSystem()));
    }

    public List<IElement> getChildren()
    {
        return children;
    }

    public void run()
    {



        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try
        {
            // showView opens or activates the view so that the findView after it finds it. A
            // CoreException from either showView call is printed, and the remaining steps are
            // skipped.
            page.showView("com.allenex.commons.summaryview");

            final IViewPart part = page.findView("com.allenex.commons.summaryview");
            if (part instanceof SummaryView)
            {

                final com.allenex.memoria.core.System s = DefaultModelRepository.getModelRepository().getSystem();

                ((SummaryView) part).executed((Long) s.getProperty("address").getValue(), s, "");

                page.showView("com.allenex.commons.summaryview");
            }
        } catch (final CoreException e)
        {
            e.printStackTrace();
        }

    }

    public Image getImage()
    {
        return ImageUtil.getImageDescriptor("summary.gif").createImage();
    }

    public String getLabel()
    {
        return label;
    }

    public IElement getParent()
    {
        return null;
    }

    /**
     * Recurses through container() until it reaches the system entity, whose existing child node
     * is returned. Hidden subsystem and file entities give their container's node instead. With
     * files hidden, a class inside a file inside the system resolves to a new class element whose
     * parent is the system node, because the file step returns the system node.
     */
    public IElement findElement(final AbstractEntityInterface anEntity)
    {
        if (anEntity.hasEntityType("system"))
        {
            return children.get(0);
        }

        // if the element is a subsystem and the user does not wish them to be configured
        if (anEntity.hasEntityType("subsystem") && !UICustomizationManager.findBooleanProperty("configure_subsystems"))
        {
            // return the direct container as the element
            return findElement(anEntity.container());
        }

        // this is a code specific extension...
        if (anEntity.hasEntityType("file") && !UICustomizationManager.findBooleanProperty("show_files_in_breadcrumbs"))
        {
            // return the direct container as the element
            return findElement(anEntity.container());
        }


        // The nodes built here are new on each call, so they do not share the child caches of
        // nodes reached through getChildren.
        return new EntityElement(findElement(anEntity.container()), anEntity);
    }

}
