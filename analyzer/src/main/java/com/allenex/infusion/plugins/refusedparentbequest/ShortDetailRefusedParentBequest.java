/*
 * Builds a short one-paragraph summary of Refused Parent Bequest for a class. It counts the
 * distinct base members the class's methods use or override against all hierarchy-specific members
 * of the base classes, and it names the base classes. It then hands the paragraph to the inherited
 * appendDesignProblemsDetails together with a list of related flaw details. That list covers flaws
 * on the class itself and sibling duplication among its methods.
 */
package com.allenex.infusion.plugins.refusedparentbequest;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Compact counterpart of the full detail page, built from the same base-class groups but giving
 * counts instead of interactive trees.
 */
public class ShortDetailRefusedParentBequest extends ShortDetail
{
    private static final long serialVersionUID = 1255603884879368652L;

    public ShortDetailRefusedParentBequest()
    {
        super("Short Detail Refused Parent Bequest", "class");
    }

    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor)
    {
        // Fixed opening sentence; it ends with a space because the count sentence is appended
        // directly after it.
        HTMLString htmlString = new HTMLString().append("The class ").append(HTMLString.bold("fails to take full advantage of the inheritance-specific members")).append(" defined in the base-class. ");

        GroupEntity baseClasses = aei.uses("base model classes");
        // Denominator of the count: base-class methods and attributes that pass the
        // hierarchy-specific filter.
        GroupEntity baseClassHierarchySpecificMembers = baseClasses.getGroup("method group").union(baseClasses.getGroup("attribute group")).applyFilter("is hierarchy specific");
        // Numerator of the count after duplicates are removed; with 10 qualifying base members and
        // 3 distinct ones reached, the text reads "3 of the 10".
        GroupEntity usedOrOverriddenHierarchySpecificMembers = aei.getGroup("base used or overriden methods and data").distinct();

        // More precisely this class using or overriding XX out of the YY hierarchy-specific members from the base-class:
        htmlString = htmlString.append("More precisely the methods of this class use or override " + usedOrOverriddenHierarchySpecificMembers.size() + " of the " + baseClassHierarchySpecificMembers.size() + " hierarchy-specific members from ")
                .append(baseClasses.size() > 1 ? "base-classes: " : "base-class ")
                .entities2SimpleList(baseClasses.getElements(), new HTMLString(", "))
                .append(".");

        // The summary paragraph and the related-problem details are combined by the inherited
        // helper, which receives the list built below.
        return appendDesignProblemsDetails("class"
                , 2
                , buildRelatedDesignProblemsDetails(aei)
                , htmlString);
    }

    /**
     * Gathers related flaw details in a fixed order: Tradition Breaker and Distorted Hierarchy on
     * the class, then Sibling Duplication among its methods.
     */
    private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei)
    {
        // The 2 is only the initial capacity; the list grows if the helpers return more entries.
        List<HTMLString> details = new ArrayList<HTMLString>(2);
        details.addAll(buildDesignProblemsDetails(aei, new String[]{"Tradition Breaker"}, "it is a"));
        details.addAll(buildDesignProblemsDetails(aei, new String[]{"Distorted Hierarchy"}, "it is the root of a"));
        // Unlike the two calls above, this one checks the class's methods rather than the class,
        // so a duplication in any method can add an entry.
        details.addAll(buildChildrenDesignProblemsDetails(aei, new String[]{"Sibling Duplication"}, aei.getGroup("method group"), "method"));
        return details;
    }
}
