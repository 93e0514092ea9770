/*
 * Builds HTML cohesion hints for one class from its attribute group and a given group of member
 * operations. It makes three passes: attributes that no operation accesses, attributes accessed by
 * exactly one operation that is also in members, and members that access no internal data of the
 * class. Each non-empty result adds a browse link through the link visitor plus an explanation. sb
 * is reassigned from every link/append chain, so callers must use the returned value rather than
 * the argument they passed in.
 */
package com.allenex.infusion.plugins.util;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class CohesionUtil {

    public static HTMLString attributeCohesion(AbstractEntityInterface classEntity, ILinkVisitor linkVisitor,
            HTMLString sb, GroupEntity members) {
        /*
         * Find attributes of the class that are not accessed by any method from
         * the class.
         */
        GroupEntity regularAttributesEntity = (GroupEntity) classEntity.getGroup(classEntity.hasEntityType("module") ? "regular variables" : "regular attributes");
        GroupEntity unusedAttributes = new GroupEntity(new ArrayList<>());

        for (AbstractEntityInterface entity : (ArrayList<AbstractEntityInterface>) regularAttributesEntity
                .getElements()) {
            GroupEntity accessedModelOperations = (GroupEntity) entity.getGroup("incoming accessing model operations");
            // An empty "incoming accessing model operations" group means no operation reads or
            // writes this attribute.
            if (accessedModelOperations.size() == 0)
                unusedAttributes.add(entity);
        }

        // Each section is appended only when it found at least one entity, so a cohesive class
        // adds nothing here.
        if (unusedAttributes.size() > 0) {
            sb = sb
                    .link(new HTMLString("Browse ").append(HTMLString.bold("unused attributes ")), unusedAttributes, null,
                            "Unused attributes", linkVisitor).append(
                            " of this class i.e., attributes that don't "
                                    + "seem to be accessed by the methods of the class, and which could be ").append(
                            HTMLString.bold("potentially removed.")).newline();
        }

        /*
         * Find temporary attributes. We define them as attributes that are
         * accessed only by a single method inside the class. The method itself
         * must belong to the given group.
         */
        GroupEntity temporaryAttributes = new GroupEntity(new ArrayList<>());
        for (AbstractEntityInterface entity : (ArrayList<AbstractEntityInterface>) regularAttributesEntity
                .getElements()) {
            GroupEntity accessedModelOperations = (GroupEntity) entity.getGroup("incoming accessing model operations");

            // If attribute is used by only one method, and that method belongs
            // to the group of methods being inspected...
            if (accessedModelOperations.size() == 1) {
                // Example: an attribute accessed only by method m; if m is in members the
                // intersection has size 1 and the attribute counts as temporary, otherwise it has
                // size 0 and is skipped.
                GroupEntity groupIntersection = accessedModelOperations.intersect(members);
                if (groupIntersection.size() == 1)
                    temporaryAttributes.add(entity);
            }
        }

        if (temporaryAttributes.size() > 0) {
            sb = sb
                    .link(new HTMLString("Browse the ").append(HTMLString.bold("temporary attributes ")),
                            temporaryAttributes, null, "Temporary attributes ", linkVisitor).append(
                            " of this class i.e., attributes that seem to "
                                    + "be accessed by a single method of the class, and which could be ").append(
                            HTMLString.bold("potentially transformed into local variables.")).newline();
        }

        ArrayList<AbstractEntityInterface> groupMembers = (ArrayList<AbstractEntityInterface>) members.getElements();
        GroupEntity groupMembersNotUsingLocalData = new GroupEntity(new ArrayList<>());
        for (AbstractEntityInterface groupMember : groupMembers) {
            // Only the given members are checked, not every operation of the class.
            GroupEntity accessedLocalData = (GroupEntity) groupMember.getGroup("internal data accessed");
            if (accessedLocalData.size() == 0)
                groupMembersNotUsingLocalData.add(groupMember);
        }

        if (groupMembersNotUsingLocalData.size() > 0) {
            sb = sb
                    .link(
                            new HTMLString("Browse the ").append(HTMLString.bold("operations that don't use local data")),
                            groupMembersNotUsingLocalData, null, "Operations that do not use local data", linkVisitor)
                    .append(", to understand why they don't depend on the data of this " + "class, "
                            + "as this affects cohesion.").newline();
        }
        return sb;
    }
}
