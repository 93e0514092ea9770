/*
 * Builds the HTML detail page for a class showing Refused Parent Bequest. It starts from a flaw
 * introduction and then fills an attention table of exploration links. These links open a double
 * tree pairing the class's methods with the base classes' hierarchy-specific members, coloured by
 * a filter, plus inheritance visualisations for the class and for each base class. A second table
 * is added only when the class also carries one of four related flaw flags, and the page ends with
 * the section for deciding whether to apply or ignore the flaw. Every HTMLString call's result is
 * reassigned, so each piece is appended in the order the code runs.
 */
package com.allenex.infusion.plugins.refusedparentbequest;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;

/**
 * Content provider that turns an already-flagged class entity into the explanatory page shown for
 * this design flaw.
 */
public class DetailRefusedParentBequest extends AbstractContentProvider
{
    private static final long serialVersionUID = 6052556439752328127L;

    public DetailRefusedParentBequest()
    {
        super("RefusedParentBequest", "class");
    }

    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor)
    {
        // The page opens with the shared flaw introduction, followed by an info message that
        // states the problem in bold.
        HTMLString htmlString = DesignFlawUtil.printFlawIntroduction(aei, "Refused Parent Bequest", visitor).messageInfo(new HTMLString("The class ").append(HTMLString.bold(" fails to take full advantage ")) .append("of the inheritance-specific members defined in the base-class."));
        // Buffer for the first attention table; it collects links and notes until they are wrapped
        // at the end of the explore section.
        HTMLString explore = new HTMLString();

        GroupEntity baseClasses = aei.uses("base model classes");
        // Candidate members are the union of the method and attribute groups of all base classes,
        // kept only where the "is hierarchy specific" filter passes; these feed both the colour
        // filter and the right-hand tree.
        GroupEntity baseClassHierarchySpecificMembers = baseClasses.getGroup("method group").union(baseClasses.getGroup("attribute group")).applyFilter("is hierarchy specific");
        // The same base member can be used by several methods of the class, so distinct collapses
        // repeats before the set is subtracted from the candidates below.
        GroupEntity usedOrOverriddenHierarchySpecificMembers = aei.getGroup("base used or overriden methods and data").distinct();
        // Level 0 marks the class as info and level 1 marks base members the class never uses or
        // overrides, so those members stand out in the right-hand tree.
        ColorFilter colorFilter = new ColorFilter();
        // The class itself is shown as info
        colorFilter.addInfoEntity(aei, 0);
        // Unused hierarchy-specific members are highlighted as warnings
        colorFilter.addWarningEntities(baseClassHierarchySpecificMembers.exclude(usedOrOverriddenHierarchySpecificMembers), 1);

        // Type name of the base group, reused in the tooltip, the link label, the note and the
        // empty-case message so the wording stays consistent.
        String baseClassString = HTMLString.groupTypeName(baseClasses);

        String toolTip = "The tree to the left displays all the methods that use or override members hierarchy-specific members in the base " + baseClassString + ", while the tree to the right displays all hierarchy-specific members of the base " + baseClassString + ".";
        // Find all methods that use or override a hierarchy-specifc member from the base class
        GroupEntity regularMethods = aei.getGroup("method group");
        // Left-hand tree content, filled with only those methods that actually reach a base
        // member.
        GroupEntity methods = new GroupEntity(new ArrayList<AbstractEntityInterface>());

        for (AbstractEntityInterface method : regularMethods)
        {
            // A method qualifies when its own group of used or overridden base members is
            // non-empty; for example, if 2 of 5 methods touch base members, the left tree shows
            // those 2.
            if (method.getGroup("base used or overriden methods and data").size() > 0)
                methods.add(method);
        }

        // With no qualifying method there is nothing to pair in the double tree, so a plain "uses
        // none" sentence replaces the link.
        if (methods.size() != 0)
        {
            // The left tree expands methods through the "base used or overriden methods and data"
            // relation, and the right tree expands members through the reverse relation, so each
            // side links to the other.
            explore = explore.link(new HTMLString("Inspect the ").append(HTMLString.bold(" Used or Overriden Hierarchy-Specific Members from the Base " + HTMLString.capitalize(baseClassString + ".")))  // name
                    , LinkActionTypes.OPEN_DOUBLE_MLT_LINK, visitor,
                    // parameters of the double treeview
                    methods , baseClassHierarchySpecificMembers  // entity sets
                    , "base used or overriden methods and data" , "all derived using or overriding methods and data" // tree relations
                    , colorFilter  // status info
                    , toolTip // tool tip
                    , "Used or overriden hierarchy-specific members from the base " + HTMLString.capitalize(baseClassString + ".") // title of dialog box
            )
                    .append(" Note: The tree to the left displays the methods in "
                    + aei.getName()
                    + " that use or override hierarchy-specific members in the base " + baseClassString
                    + ", while the tree to the right displays all hierarchy-specific members of the base " + baseClassString + ". "
                    + "Members highlighted in red are neither used, nor overriden by " + aei.getName() + ".").newline();
        }
        else
        {
            explore = explore.append("The class uses").append(HTMLString.bold(" none ")).append("of the members inherited from the base " + baseClassString + ".").newline();
        }
        // Inheritance specialisation explorer
        explore = explore.link(new HTMLString("Explore the ").append(HTMLString.bold("Inheritance View")),
                LinkActionTypes.VISUALISATION, visitor,
                new Object[]{aei,// source node
                "CapsuleMap", // mapping class
                "InheritanceSkin", // skin class
                aei // Central focus
        })
                .append(" to get a better understanding of the hierarchy-specific dependencies of the class.").newline()
                .link(new HTMLString("Explore the ").append(HTMLString.bold("Inheritance Map")),
                LinkActionTypes.VISUALISATION, visitor,
                new Object[]{aei,// source node
                "DerivedInheritanceMap", // mapping class
                "InheritanceSkin", // skin class
                aei // Central focus
        })
                .append(" to get an image of the place of the class within its hierarchy and the usage of hierarchy-specific members.").newline();

        // One Inheritance View link is added per base class, so a class with two bases gets two
        // extra lines.
        for (AbstractEntityInterface baseClass : baseClasses)
        {
            explore = explore.link(
                    new HTMLString("Explore the ").append(HTMLString.bold("Inheritance View")).append(" of the base class " + baseClass.getName()),
                    LinkActionTypes.VISUALISATION, visitor,
                    new Object[]{baseClass,// source node
                    "CapsuleMap", // mapping class
                    "InheritanceSkin", // skin class
                    baseClass // Central focus
            })
                    .append(" to get a better understanding of hierarchy-specific dependencies of the base class.").newline();
        }

        // Closes the first section; everything collected in explore so far becomes one attention
        // table.
        htmlString = htmlString.attentionTable(explore);

        // Relevant other Design Flaws
        if (aei.getBooleanProperty("Distorted Hierarchy") || aei.getBooleanProperty("Tradition Breaker") || aei.getBooleanProperty("Schizophrenic Class") || aei.getBooleanProperty("God Class"))
        {
            // The buffer is reset so the related-flaw table does not repeat the links already
            // shown above.
            explore = new HTMLString();
            htmlString = htmlString.hline().messageInfo(new HTMLString("The Class ").append(HTMLString.bold("has other design flaws")).append(", that are particularly relevant in the context of this problem. For an optimal redesign of the class, please take these additional aspects into account.")).newline();
            // Each flag adds its own independent link, in a fixed order, and each link points to
            // that flaw's page for the same class.
            if (aei.getBooleanProperty("Tradition Breaker"))
                explore = explore.link(new HTMLString("Check why the class is also a ").append(HTMLString.bold("Tradition Breaker")), LinkActionTypes.PAGE, visitor, new Object[]{
                        aei, "TraditionBreaker"}).append(".").newline();
            if (aei.getBooleanProperty("Distorted Hierarchy"))
                explore = explore.link(new HTMLString("Check why the class is also affected by ").append(HTMLString.bold("Distorted Hierarchy")), LinkActionTypes.PAGE, visitor, new Object[]{
                        aei, "DistortedHierarchy"}).append(".").newline();
            if (aei.getBooleanProperty("Schizophrenic Class"))
                explore = explore.link(new HTMLString("Check why the class is also a ").append(HTMLString.bold("Schizophrenic Class")), LinkActionTypes.PAGE, visitor, new Object[]{
                        aei, "SchizophrenicClass"}).append(".").newline();
            if (aei.getBooleanProperty("God Class"))
                explore = explore.link(new HTMLString("Check why the class is also a ").append(HTMLString.bold("God Class")), LinkActionTypes.PAGE, visitor, new Object[]{
                        aei, "GodClass"}).append(".").newline();
            // The second table appears only inside this branch, so a class with none of the four
            // flags gets no related-flaws section.
            htmlString = htmlString.attentionTable(explore);
        }

        // Design improvement decision analysis
        htmlString = htmlString.hline().append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Refused Parent Bequest", QDIUtil.getImpactedQualityConcerns("Refused Parent Bequest".replaceAll(" ", "")), visitor, aei));

        // The returned string holds the introduction, one or two attention tables, and the
        // decision-analysis part appended last.
        return htmlString;
    }
}
