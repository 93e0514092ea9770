/*
 * Breadcrumb node that wraps one model entity, with a fixed parent and a child list built lazily
 * on first request. The children are the members of the entity's per-type groups for each subtype
 * of the entity's type. Subsystem and file levels are flattened away unless customizations keep
 * them, method and function kinds are left out, and the result is sorted by label. run() sends the
 * entity to the summary view, and the label and icon come from the entity's name property and icon
 * ID.
 */
package com.allenex.infusion.views.breadcrumb;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

public class EntityElement implements IElement
{


    private final IElement            parent;
    private final AbstractEntityInterface anEntity;
    /**
     * Filled once by the first getChildren call and returned unchanged afterwards; nothing here
     * resets it.
     */
    private List<IElement>            cachedChildren;

    public EntityElement(final IElement parent, final AbstractEntityInterface anEntity)
    {
        this.parent = parent;
        this.anEntity = anEntity;
    }

    public List<IElement> getChildren()
    {
        if (cachedChildren == null)
        {
            // The child list is built from the subtypes of this entity's own type, each of which
            // names a group on the entity.
            final List list = new ArrayList<IElement>();

            // first time we need to determine the types that we know are below
            // we need to add all subtypes for a type

            final ArrayList<EntityType> entityTypeList = EntityTypeManager.getAllSubtypesForName(anEntity.getEntityType().getName());

            // this is a code specific extension...
            if (!UICustomizationManager.findBooleanProperty("configure_subsystems")
                    && entityTypeList.contains(EntityTypeManager.getEntityTypeForName("subsystem")))
            {
                // When subsystems are not configured, the subsystem type is swapped for the list
                // of its subtypes, so no subsystem group is listed directly.
                entityTypeList.remove(EntityTypeManager.getEntityTypeForName("subsystem"));
                entityTypeList.addAll(EntityTypeManager.getAllSubtypesForName("subsystem"));
            }

            // this is a code specific extension...
            if (!UICustomizationManager.findBooleanProperty("show_files_in_breadcrumbs")
                    && entityTypeList.contains(EntityTypeManager.getEntityTypeForName("file")))
            {
                // The same swap for the file type, unless files are set to show in breadcrumbs.
                entityTypeList.remove(EntityTypeManager.getEntityTypeForName("file"));
                entityTypeList.addAll(EntityTypeManager.getAllSubtypesForName("file"));
            }

            // this is a code specific extension...
            entityTypeList.removeAll(EntityTypeManager.getAllSubtypesForName("method"));
            // These removals run after both swaps, so method and function kinds, with all their
            // subtypes, never become children here.
            entityTypeList.removeAll(EntityTypeManager.getAllSubtypesForName("function"));


            for (final EntityType elementName : entityTypeList)
            {
                // The group name is the type name plus " group"; for example, type "class" looks
                // up "class group".
                GroupEntity ge = anEntity.getGroup(elementName.getName() + " group");

                if (DefaultModelRepository.getModelRepository().hasTestCode())
                {
                    // When the model has test code, the simple group of the same name, fetched
                    // with the flag true, is merged in through union.
                    ge = ge.union(anEntity.getSimpleGroup(elementName.getName() + " group", true));
                }

                for (final Iterator iterator = ge.iterator(); iterator.hasNext();)
                {
                    final AbstractEntityInterface aei = (AbstractEntityInterface) iterator.next();
                    // Each child gets this element as its parent, so getParent walks back up the
                    // chain built here.
                    list.add(new EntityElement(this, aei));
                }

            }

            // we now have to sort the list of IElements by name...
            Collections.sort(list, new Comparator<IElement>()
                    {
                        public int compare(final IElement e1, final IElement e2)
                        {

                            // Case-insensitive order by label; for example, "alpha", "Beta" and
                            // "gamma" sort in that order.
                            return e1.getLabel().compareToIgnoreCase(e2.getLabel());
                        }

                    });


            cachedChildren = list;
        }


        return cachedChildren;
    }

    public void run()
    {
        // Looks the summary view up on the active page without opening it; if it is not open,
        // findView gives null and nothing happens.
        final IViewPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView("com.allenex.commons.summaryview");
        if (part instanceof SummaryView)
        {

            // TODO: check that we have an entity that has an address property
            ((SummaryView) part).executed((Long) anEntity.getProperty("address").getValue(), anEntity, "");
        }
    }

    public Image getImage()
    {
        // Returns no image until both the icon repository singleton and its repository are set.
        if ((IconRepository.getInstance() != null) && (IconRepository.getInstance().repository != null))
        {
            return (Image) IconRepository.getInstance().repository.getIcon(anEntity.getIconID());
        }
        return null;
    }

    public String getLabel()
    {
        // The entity's "name" property also serves as the sort key in getChildren.
        return anEntity.getStringProperty("name");
    }

    public IElement getParent()
    {
        return parent;
    }

    public AbstractEntityInterface getEntity()
    {
        return anEntity;
    }


}
