/*
 * Builds browser link actions from a link type and a loose, positional argument array, picking the
 * concrete link class and constructor by argument count and, in places, by the runtime type of an
 * element. The name-based entry point matches the name to a LinkActionTypes constant and delegates
 * to the enum-based entry point. That entry point sends the arguments to one private builder per
 * type, then looks the result up by address in ResourceManager, so repeated requests for the same
 * address share the first registered instance. Arguments are cast by position, so an element of
 * the wrong type raises ClassCastException instead of falling back.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.infusion.gui.ui.browser.links.actionlink.ActionLink;
import com.allenex.infusion.gui.ui.browser.links.comparatorlink.ComparatorLink;
import com.allenex.infusion.gui.ui.browser.links.duplicationlink.DuplicationLink;
import com.allenex.infusion.gui.ui.browser.links.gotopagelink.GotoPageLink;
import com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink.GroupWithMetricLink;
import com.allenex.infusion.gui.ui.browser.links.grouplink.GroupLink;
import com.allenex.infusion.gui.ui.browser.links.groupsWithStrings.GroupsWithStrings;
import com.allenex.infusion.gui.ui.browser.links.helplink.HelpLink;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.WriteIgnoreRuleLink;
import com.allenex.infusion.gui.ui.browser.links.imagemaplink.ImageMapLink;
import com.allenex.infusion.gui.ui.browser.links.multiplelink.MultipleLink;
import com.allenex.infusion.gui.ui.browser.links.opendoublemlt.OpenDoubleMLTLink;
import com.allenex.infusion.gui.ui.browser.links.openviewlink.OpenViewLink;
import com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink.SelfDuplicationComparatorLink;
import com.allenex.infusion.gui.ui.browser.links.sourcelink.SourceLink;
import com.allenex.infusion.gui.ui.browser.links.visualizationlink.VisualizationLink;
import com.allenex.infusion.plugins.clusters.Clusterer;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkActionFactory;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields; the only shared state is the link registry in ResourceManager, reached from the
 * enum-based createLinkAction.
 */
public class LinkActionFactory implements ILinkActionFactory
{
    /**
     * Expects two strings; elements past index 1 are ignored.
     */
    private AbstractLinkAction createHelpLinkAction(Object... objects)
    {
        if (objects.length < 2)
            return new NoLink();
        return new HelpLink((String) objects[0], (String) objects[1]);

    }

    /**
     * The list in objects[2] is optional and defaults to a new empty ArrayList, so the link never
     * gets a null list from this path.
     */
    private AbstractLinkAction createOpenViewLink(Object... objects)
    {
        if (objects.length < 2)
            return new NoLink();
        if (objects.length >= 3)
            return new OpenViewLink((AbstractEntityInterface) objects[0], (String) objects[1], (List) objects[2]);

        return new OpenViewLink((AbstractEntityInterface) objects[0], (String) objects[1], new ArrayList<>());
    }

    /**
     * Two argument families share this type: maps of entities when objects[1] is a HashMap, or
     * GroupEntity pairs otherwise. Within each family the count and the type of objects[6] pick
     * the constructor.
     */
    private AbstractLinkAction createOpenDoubleMLTLink(Object[] objects)
    {
        if (objects.length < 6)
            return new NoLink();
        if (objects[1] instanceof HashMap)
        {
            // Only more than eight elements select the eight-argument map form; with exactly
            // eight, the seven-argument form is used and objects[7] is not passed.
            if (objects.length > 8)
                return new OpenDoubleMLTLink((HashMap) objects[0],
                        (HashMap) objects[1], (String) objects[2], (String) objects[3],
                        (ColorFilter) objects[4], (String) objects[5], (ArrayList) objects[6], (String) objects[7]);
            return new OpenDoubleMLTLink((HashMap) objects[0], (HashMap) objects[1],
                    (String) objects[2], (String) objects[3], (ColorFilter) objects[4], (String) objects[5], (ArrayList) objects[6]);
        }
        // Exactly eight group-based arguments carry a trailing string after the ArrayList in
        // objects[6].
        if (objects.length == 8)
            return new OpenDoubleMLTLink((GroupEntity) objects[0], (GroupEntity) objects[1], (String) objects[2], (String) objects[3],
                    (ColorFilter) objects[4], (String) objects[5], (ArrayList) objects[6], (String) objects[7]);

        // Six arguments is the shortest group form and has no seventh element to inspect.
        if (objects.length == 6)
            return new OpenDoubleMLTLink((GroupEntity) objects[0], (GroupEntity) objects[1], (String) objects[2], (String) objects[3],
                    (ColorFilter) objects[4], (String) objects[5]);

        // With seven arguments, or more than eight, objects[6] decides the overload, so seven
        // arguments whose last is "x" yield the string form.
        if (objects[6] instanceof String)
            return new OpenDoubleMLTLink((GroupEntity) objects[0], (GroupEntity) objects[1], (String) objects[2], (String) objects[3],
                    (ColorFilter) objects[4], (String) objects[5], (String) objects[6]);

        // Any non-string objects[6] here must be an ArrayList or the cast fails.
        return new OpenDoubleMLTLink((GroupEntity) objects[0], (GroupEntity) objects[1], (String) objects[2], (String) objects[3],
                (ColorFilter) objects[4], (String) objects[5], (ArrayList) objects[6]);
    }

    /**
     * Counts of one, two and four select matching constructors; every other count of at least one
     * reaches the five-argument form, which reads objects[4].
     */
    private AbstractLinkAction createVisualizationLinkAction(Object... objects)
    {
        if (objects.length < 1)
            return new NoLink();
        else if (objects.length == 1)
            return new VisualizationLink((AbstractEntityInterface) objects[0]);
        else if (objects.length == 2)
            return new VisualizationLink((AbstractEntityInterface) objects[0], (String) objects[1], null, null);
        else if (objects.length == 4)
            return new VisualizationLink((AbstractEntityInterface) objects[0], (String) objects[1], (String) objects[2],
                    (AbstractEntityInterface) objects[3]);
        else
            return new VisualizationLink((AbstractEntityInterface) objects[0], (String) objects[1], (String) objects[2],
                    (AbstractEntityInterface) objects[3], (String) objects[4]);

    }

    /**
     * Needs two entities, compared in the order given.
     */
    private AbstractLinkAction createComparatorLink(Object[] objects)
    {
        if (objects.length < 2)
            return new NoLink();

        return new ComparatorLink((AbstractEntityInterface) objects[0], (AbstractEntityInterface) objects[1]);

    }

    /**
     * Indexes 1 to 4 must be boxed Long values; an Integer would fail the cast even when its value
     * fits.
     */
    private AbstractLinkAction createSelfDuplicationComparatorLink(Object[] objects)
    {
        if (objects.length < 5)
            return new NoLink();

        return new SelfDuplicationComparatorLink((AbstractEntityInterface) objects[0], (Long) objects[1], (Long) objects[2],
                (Long) objects[3], (Long) objects[4]);

    }

    /**
     * The list in objects[1] must be an ArrayList, not just any List.
     */
    private AbstractLinkAction createImageMapLinkAction(Object... objects)
    {
        if (objects.length < 2)
            return new NoLink();

        return new ImageMapLink((AbstractEntityInterface) objects[0], (ArrayList) objects[1]);

    }

    private AbstractLinkAction createDesignFlawIgnoreLinkAction(Object... objects)
    {
        if (objects.length < 2)
            return new NoLink();

        return new DesignFlawIgnoreLink((AbstractEntityInterface) objects[0], (String) objects[1]);

    }

    /**
     * Unlike the image-map builder, objects[1] may be any List implementation.
     */
    private AbstractLinkAction createMultipleLink(Object[] objects)
    {
        if (objects.length < 2)
            return new NoLink();
        return new MultipleLink((AbstractEntityInterface) objects[0], (List) objects[1]);
    }

    /**
     * Reads optional arguments in fixed order, each only when the array reaches its index, so
     * shorter calls leave the defaults: empty text, false, and null for filter, search type,
     * property and clusterer.
     */
    private AbstractLinkAction createPageLinkAction(Object... objects)
    {
        if (objects.length < 1)
            return new NoLink();

        AbstractEntityInterface entity = (AbstractEntityInterface) objects[0];
        String displayText = "";
        boolean gotoPage = false;
        ColorFilter filter = null;
        String searchType = null;
        String property = null;
        Clusterer clusterer = null;

        if (objects.length > 1)
            displayText = (String) objects[1];
        if (objects.length > 2)
            gotoPage = ((Boolean) objects[2]).booleanValue();

        if (objects.length > 3)
            filter = (ColorFilter) objects[3];

        if (objects.length > 4)
            searchType = (String) objects[4];

        if (objects.length > 5)
            property = (String) objects[5];

        if (objects.length > 6)
            clusterer = (Clusterer) objects[6];

        // Six or more arguments always yield a GroupLink, ignoring gotoPage, so objects[0] must
        // then be a GroupEntity.
        if (objects.length > 5)
            return new GroupLink((GroupEntity) entity, displayText, filter, searchType, property, clusterer);

        // With five or fewer arguments a true flag forces a page link even for a group entity.
        if (gotoPage)
            return new GotoPageLink(entity, displayText);

        // Otherwise group entities still get a GroupLink, with property and clusterer left null
        // because fewer than six arguments reached here.
        if (entity instanceof GroupEntity)
            return new GroupLink((GroupEntity) entity, displayText, filter, searchType, property, clusterer);

        return new GotoPageLink(entity, displayText);

    }

    /**
     * objects[1] is the metric status list and objects[2] and objects[3] are the first two type
     * strings.
     */
    private AbstractLinkAction createGroupWithSeverity(Object... objects)
    {

        GroupEntity e;
        String type1, type2, type3;

        if (objects.length < 3)
            return new NoLink();

        e = (GroupEntity) objects[0];
        List metricStatusList = (List) objects[1];
        type1 = (String) objects[2];
        type2 = (String) objects[3];
        type3 = null;

        // Only an array of exactly five elements supplies type3; six or more elements leave it
        // null.
        if (objects.length == 5)
            type3 = (String) objects[4];

        return new GroupWithMetricLink(e, metricStatusList, type1, type2, type3);
    }

    /**
     * objects[0] must be a GroupEntity although e1 is declared with the wider interface;
     * objects[2] must be an HTMLString.DuplicationType.
     */
    private AbstractLinkAction createDuplicationLinkAction(Object[] objects)
    {
        if (objects.length < 4)
            return new NoLink();

        AbstractEntityInterface e1, e2;
        HTMLString.DuplicationType type;
        String clone_revision_id;
        e1 = (GroupEntity) objects[0];
        e2 = (AbstractEntityInterface) objects[1];
        type = (HTMLString.DuplicationType) objects[2];
        clone_revision_id = (String) objects[3];

        return new DuplicationLink((GroupEntity) e1, e2, type, clone_revision_id);
    }

    /**
     * Matches the name with compareTo against each constant's toString, an exact, case-sensitive
     * comparison. A name that matches no branch returns a NoLink directly, bypassing the registry
     * lookup done by the enum overload.
     */
    public AbstractLinkAction createLinkAction(String linkTypeName, Object... objects) {
        if (objects.length < 1)
            return new NoLink();

        // Each match re-enters the enum overload with the same array, so registration and reuse
        // happen there.
        if (linkTypeName.compareTo(LinkActionTypes.PAGE.toString()) == 0)
            return createLinkAction(LinkActionTypes.PAGE, objects);
        if (linkTypeName.compareTo(LinkActionTypes.VISUALISATION.toString()) == 0)
            return createLinkAction(LinkActionTypes.VISUALISATION, objects);
        if (linkTypeName.compareTo(LinkActionTypes.HELP.toString()) == 0)
            return createLinkAction(LinkActionTypes.HELP, objects);
        if (linkTypeName.compareTo(LinkActionTypes.IMAGEMAP_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.IMAGEMAP_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.IGNORE_DESIGN_FLAW.toString()) == 0)
            return createLinkAction(LinkActionTypes.IGNORE_DESIGN_FLAW, objects);
        if (linkTypeName.compareTo(LinkActionTypes.WRITE_IGNORE_RULE.toString()) == 0)
            return createLinkAction(LinkActionTypes.WRITE_IGNORE_RULE, objects);
        if (linkTypeName.compareTo(LinkActionTypes.MULTIPLE_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.MULTIPLE_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.COMPARATOR_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.COMPARATOR_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.SELF_DUPLICATION_COMPARATOR_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.SELF_DUPLICATION_COMPARATOR_LINK,
                    objects);
        if (linkTypeName.compareTo(LinkActionTypes.GROUP_WITH_METRICS_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.GROUP_WITH_METRICS_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.OPEN_VIEW_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.OPEN_VIEW_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.OPEN_DOUBLE_MLT_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.OPEN_DOUBLE_MLT_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.DUPLICATION_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.DUPLICATION_LINK, objects);
        if (linkTypeName.compareTo(LinkActionTypes.SOURCE_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.SOURCE_LINK, objects);
        // No branch here maps a name to GROUP_WITH_STRINGS_AT_ROOT, so that type is reached only
        // through the enum overload.
        if (linkTypeName.compareTo(LinkActionTypes.ACTION_LINK.toString()) == 0)
            return createLinkAction(LinkActionTypes.ACTION_LINK, objects);
        return new NoLink();
     }

    /**
     * Every result, including a NoLink from a short array or an unknown type, goes through the
     * address lookup below; only the early return for an empty array skips it.
     */
    public AbstractLinkAction createLinkAction(LinkActionTypes type, Object... objects)
    {
        AbstractLinkAction out;
        if (objects.length < 1)
            return new NoLink();

        // An enum constant without a branch falls through to NoLink.
        if (type == LinkActionTypes.PAGE)
            out = createPageLinkAction(objects);
        else if (type == LinkActionTypes.VISUALISATION)
            out = createVisualizationLinkAction(objects);
        else if (type == LinkActionTypes.HELP)
            out = createHelpLinkAction(objects);
        else if (type == LinkActionTypes.IMAGEMAP_LINK)
            out = createImageMapLinkAction(objects);
        else if (type == LinkActionTypes.IGNORE_DESIGN_FLAW)
            out = createDesignFlawIgnoreLinkAction(objects);
        else if (type == LinkActionTypes.WRITE_IGNORE_RULE)
            out = createDesignFlawWriteIgnoreRuleLinkAction(objects);
        else if (type == LinkActionTypes.MULTIPLE_LINK)
            out = createMultipleLink(objects);
        else if (type == LinkActionTypes.COMPARATOR_LINK)
            out = createComparatorLink(objects);
        else if (type == LinkActionTypes.SELF_DUPLICATION_COMPARATOR_LINK)
            out = createSelfDuplicationComparatorLink(objects);
        else if (type == LinkActionTypes.GROUP_WITH_METRICS_LINK)
            out = createGroupWithSeverity(objects);
        else if (type == LinkActionTypes.OPEN_VIEW_LINK)
            out = createOpenViewLink(objects);
        else if (type == LinkActionTypes.OPEN_DOUBLE_MLT_LINK)
            out = createOpenDoubleMLTLink(objects);
        else if (type == LinkActionTypes.GROUP_WITH_STRINGS_AT_ROOT)
            out = createGroupWithStrings(objects);
        else if (type == LinkActionTypes.SOURCE_LINK)
            out = createSourceLinkAction(objects);
        else if (type == LinkActionTypes.DUPLICATION_LINK)
            out = createDuplicationLinkAction(objects);
        else if (type == LinkActionTypes.ACTION_LINK)
            out = createActionLinkAction(objects);
        else
            out = new NoLink();

        // Reuse an already registered link with the same address
        AbstractLinkAction existingAction = ResourceManager.getLinkForAddress(out.getAddress().toString());
        // When no link holds this address, the new one is registered and returned; otherwise the
        // newly built object is dropped and the registered one returned, so two calls that produce
        // the same address share one instance.
        if (existingAction == null)
        {
            ResourceManager.registerLink(out);
            existingAction = out;
        }
        return existingAction;
    }

    /**
     * Takes the same entity-and-string pair as the ignore link but builds a WriteIgnoreRuleLink.
     */
    private AbstractLinkAction createDesignFlawWriteIgnoreRuleLinkAction(Object[] objects)
    {
        if (objects.length < 2)
            return new NoLink();

        return new WriteIgnoreRuleLink((AbstractEntityInterface) objects[0], (String) objects[1]);
    }

    private AbstractLinkAction createActionLinkAction(Object[] objects)
    {
        if (objects.length < 1)
            return new NoLink();

        // Only exactly two arguments build an ActionLink; a single entity, or three or more
        // arguments, yields NoLink.
        if (objects.length == 2)
             return new ActionLink((AbstractEntityInterface) objects[0], (String) objects[1]);

        return new NoLink();

    }

    private AbstractLinkAction createSourceLinkAction(Object[] objects)
    {
        if (objects.length < 1)
           return new NoLink();

        // Exactly three arguments add a list and a string; any other count keeps only the entity
        // in objects[0] and drops the rest.
        if (objects.length == 3)
        {
            return new SourceLink((AbstractEntityInterface)objects[0], (List)objects[1], (String)objects[2]);
        }
        else
        {
            return new SourceLink((AbstractEntityInterface)objects[0]);
        }
    }

    private AbstractLinkAction createGroupWithStrings(Object[] objects)
    {
        // Has no length guard; five elements add an ArrayList before the entity, and every other
        // count takes the four-argument form, reading the entity from objects[3].
        if (objects.length == 5)
            return new GroupsWithStrings((HashMap) objects[0],
               				(ColorFilter) objects[1],
               				(String) objects[2],
               				(ArrayList) objects[3],
               				(AbstractEntityInterface) objects[4]);

        return new GroupsWithStrings((HashMap) objects[0],
        								(ColorFilter) objects[1],
        								(String) objects[2],
        								(AbstractEntityInterface) objects[3]);
    }
}
