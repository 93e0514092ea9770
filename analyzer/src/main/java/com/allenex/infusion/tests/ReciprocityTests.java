/*
 * Writes a consistency report on the model's groups to teste.txt in the user's home directory. It
 * checks that each relation agrees with its inverse, that each member points back to the entity
 * that contains it, that a group equals the union of its named parts, and that those parts do not
 * overlap. allTests opens the shared static writer, runs every check in a fixed order and then
 * closes it. The check methods write through that writer, so they need it to be open before they
 * are called. Each check writes one line per mismatch, followed by a summary line with the group
 * name and the mismatch count.
 */
package com.allenex.infusion.tests;

import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.EntityTypeConstants;
import com.allenex.metameta.abstractions.plugins.FilterConstants;
import com.allenex.metameta.abstractions.plugins.GroupConstants;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reciprocity tests.
 */
public class ReciprocityTests implements GroupConstants, FilterConstants, EntityTypeConstants {
    /**
     * Writer.
     */
    private static BufferedWriter fisier;

    /**
     * Tests that every member of each entity's h1 group belongs, by h2, to that entity.
     * @param set entities to be considered
     * @param h1 group name
     * @param h2 group name
     * @throws IOException throws IOException
     */
    public static void checkContainementReciprocity(GroupEntity set, String h1, String h2) throws IOException {
        // c counts the mismatched members written to the report and is printed in the summary
        // line.
        int c;
        AbstractEntityInterface ae1, ae2, ae3;
        NamedModelElement ne1, ne2;
        ArrayList a;
        c = 0;
        a = set.getElements();
        for (int i = 0; i < a.size(); i++) {
            ae1 = (AbstractEntityInterface) a.get(i);
            ArrayList b = ae1.getGroup(h1).getElements();
            for (int j = 0; j < b.size(); j++) {
                ae2 = (AbstractEntityInterface) b.get(j);
                // ae3 is the owner that the member reports through h2. The mismatch line prints
                // that owner first and then the entity being scanned, so a method listed by class
                // A that belongs to class B prints "B > A".
                ae3 = ae2.belongsTo(h2);
                ne1 = (NamedModelElement) ae3;
                ne2 = (NamedModelElement) ae1;
                // The comparison is by reference, so the owner must be the same object as the
                // scanned entity, not just one with the same name.
                if (ae2.belongsTo(h2) != ae1) {
                    fisier.write(ne1.getFullName() + " > " + ne2.getFullName() + "\n ");
                    c = c + 1;
                }
            }
        }
        fisier.write("** Reciprocity tests for: " + h1 + " " + c + "\n");
    }

    /**
     * Tests that the h1 and h2 groups are reciprocal.
     * @param set - entity to be tested
     * @param h1 - name of first group
     * @param h2 - name of second group
     * @throws IOException throws IOException
     */
    public static void checkReciprocity(GroupEntity set, String h1, String h2) throws IOException {
        // c counts (entity, member) pairs whose inverse link is missing.
        int c;
        AbstractEntityInterface ae1, ae2;
        ArrayList a;
        c = 0;
        a = set.getElements();
        for (int i = 0; i < a.size(); i++) {
            ae1 = (AbstractEntityInterface) a.get(i);
            ArrayList b = ae1.getGroup(h1).getElements();
            for (int j = 0; j < b.size(); j++) {
                ae2 = (AbstractEntityInterface) b.get(j);
                // Intersecting ae2's inverse group with ae1 gives an empty result when ae1 is
                // absent from it. For example, if m lists n in "internal operations called" but
                // n's "internal caller operations" lacks m, the line "m > n" is written.
                if (ae2.getGroup(h2).intersect(ae1).size() == 0) {
                    NamedModelElement ne1 = (NamedModelElement) ae1;
                    NamedModelElement ne2 = (NamedModelElement) ae2;
                    fisier.write(ne1.getFullName() + " > " + ne2.getFullName() + "\n");
                    c = c + 1;
                }
            }
        }
        fisier.write("** Reciprocity tests for: " + h1 + " " + c + "\n");
    }

    /**
     * Checks that group h1 equals the union of the groups named in h2.
     * @param a set
     * @param h1 group name
     * @param h2 array of group names
     * @throws IOException throws IOException
     */
    public static void checkUnion(GroupEntity a, String h1, String[] h2) throws IOException {
        int c;
        AbstractEntityInterface ae;
        NamedModelElement ne1, ne2;
        ArrayList b;
        GroupEntity be1, be2, be3, be4;
        c = 0;
        b = a.getElements();
        for (int i = 0; i < b.size(); i++) {
            ae = (AbstractEntityInterface) b.get(i);
            be1 = ae.getGroup(h1);
            // h2 must hold at least one name, since be4 starts from h2[0] and each later group is
            // added to it.
            be4 = ae.getGroup(h2[0]);
            for (int j = 1; j < h2.length; j++) {
                be4 = be4.union(ae.getGroup(h2[j]));
            }
            // BG>UN lists elements of the h1 group that none of the parts contain. For example, a
            // method in "method group" that is in none of the regular, accessor or creational
            // groups appears here.
            be2 = be1.exclude(be4);
            if (be2.size() > 0) {
                ArrayList c1 = be2.getElements();
                for (int i1 = 0; i1 < c1.size(); i1++) {
                    ne1 = (NamedModelElement) ae;
                    ne2 = (NamedModelElement) c1.get(i1);
                    fisier.write(ne1.getFullName() + " BG>UN " + ne2.getFullName() + "\n");
                    // c grows once per differing element, not once per entity.
                    c = c + 1;
                }
            }
            // UN>BG lists elements that are in some part but not in the h1 group.
            be3 = be4.exclude(be1);
            if (be3.size() > 0) {
                ArrayList c1 = be3.getElements();
                for (int i1 = 0; i1 < c1.size(); i1++) {
                    ne1 = (NamedModelElement) ae;
                    ne2 = (NamedModelElement) c1.get(i1);
                    fisier.write(ne1.getFullName() + " UN>BG " + ne2.getFullName() + "\n");
                    c = c + 1;
                }
            }
        }
        fisier.write("** Union tests for: " + h1 + " " + c + "\n");
    }

    /**
     * Checks that the groups named in h2 are pairwise disjoint.
     * @param a set
     * @param h1 - name used in the report
     * @param h2 - set
     * @throws IOException throws IOException
     */
    public static void checkComplementarity(GroupEntity a, String h1, String[] h2) throws IOException {
        int c;
        AbstractEntityInterface ae;
        NamedModelElement ne1;
        ArrayList b;
        GroupEntity be1, be2, be3;
        c = 0;
        b = a.getElements();
        for (int i = 0; i < b.size(); i++) {
            ae = (AbstractEntityInterface) b.get(i);
            for (int j = 0; j < h2.length; j++) {
                be1 = ae.getGroup(h2[j]);
                // Starting k at j + 1 checks each unordered pair once; three names give the pairs
                // (0,1), (0,2) and (1,2).
                for (int k = j + 1; k < h2.length; k++) {
                    be2 = ae.getGroup(h2[k]);
                    be3 = be1.intersect(be2);
                    if (be3.size() > 0) {
                        String msg = "";
                        ne1 = (NamedModelElement) ae;
                        fisier.write(ne1.getFullName() + ": " + h2[j] + " <> " + h2[k] + "\n");
                        // Unlike checkUnion, c counts overlapping pairs of groups, not overlapping
                        // elements.
                        c = c + 1;
                        ArrayList c1 = be3.getElements();
                        for (int i1 = 0; i1 < c1.size(); i1++) {
                            // The overlapping elements are joined with tabs and written after the
                            // pair's header line.
                            msg = msg + "\t" + ((NamedModelElement) c1.get(i1)).getFullName();
                        }
                        fisier.write(msg);
                    }
                }
            }
        }
        // h1 only labels this summary and is never used to look up a group here.
        fisier.write("** Complementary tests for: " + h1 + " " + c + "\n");
    }

    /**
     * Applies all tests on aei.
     * @param aei - entity
     */
    public static void allTests(AbstractEntityInterface aei) {
        String userHomePath;
        // FileWriter replaces any earlier report at this path.
        userHomePath = System.getProperty("user.home");
        try {
            // fisier must be assigned before any check runs, because every check writes through
            // it.
            fisier = new BufferedWriter(new FileWriter(userHomePath + "/teste.txt"));
            checkReciprocity(aei.getGroup("method group"), "internal data accessed", "internal operations accessing data");
            checkReciprocity(aei.getGroup("method group"), "hierarchy data accessed", "hierarchy methods accessing data");
            checkReciprocity(aei.getGroup("method group"), "external data accessed", "external operations accessing data");
            checkReciprocity(aei.getGroup("method group"), "internal operations called", "internal caller operations");
            checkReciprocity(aei.getGroup("method group"), "hierarchy methods called", "hierarchy caller methods");
            checkReciprocity(aei.getGroup("method group"), "external operations called", "external caller operations");
            // Interfaces are filtered out of the set, and the check runs in both directions
            // because each call only verifies that one side is contained in the other.
            checkReciprocity(aei.getGroup("class group").applyFilter("not is interface"), "all derived model classes", "all base model classes");
            checkReciprocity(aei.getGroup("class group").applyFilter("not is interface"), "all base model classes", "all derived model classes");
            // The containment checks cover classes owning methods and attributes, modules owning
            // functions and variables, packages owning modules and classes, and subsystems owning
            // classes and packages.
            checkContainementReciprocity(aei.getGroup("class group"), "method group", "class");
            checkContainementReciprocity(aei.getGroup("class group"), "attribute group", "class");
            checkContainementReciprocity(aei.getGroup("module group"), "function group", "module");
            checkContainementReciprocity(aei.getGroup("module group"), "variable group", "module");
            checkContainementReciprocity(aei.getGroup("package group"), "module group", "package");
            checkContainementReciprocity(aei.getGroup("package group"), "class group", "package");
            checkContainementReciprocity(aei.getGroup("subsystem group"), "class group", "subsystem");
            checkContainementReciprocity(aei.getGroup("subsystem group"), "package group", "subsystem");
            // Running checkUnion and checkComplementarity on the same parts checks that the parts
            // exactly partition the group: together they cover it and they do not overlap.
            checkUnion(aei.getGroup("class group"), "method group", new String[]{"regular methods", "accessor methods", "creational methods"});
            checkComplementarity(aei.getGroup("class group"), "method group", new String[]{"regular methods", "accessor methods", "creational methods"});
            checkUnion(aei.getGroup("class group"), "attribute group", new String[]{"regular attributes", "constant attributes"});
            checkComplementarity(aei.getGroup("class group"), "attribute group", new String[]{"regular attributes", "constant attributes"});
            checkUnion(aei.getGroup("class group"), "regular attributes", new String[]{"object attributes", "static attributes"});
            checkComplementarity(aei.getGroup("class group"), "regular attributes", new String[]{"object attributes", "static attributes"});
            checkUnion(aei.getGroup("class group"), "all base types", new String[]{"all base classes", "all base interfaces"});
            checkComplementarity(aei.getGroup("class group"), "all base types", new String[]{"all base classes", "all base interfaces"});
            checkUnion(aei.getGroup("class group"), "all derived types", new String[]{"all derived classes", "all derived interfaces"});
            checkComplementarity(aei.getGroup("class group"), "all derived types", new String[]{"all derived classes", "all derived interfaces"});
            checkUnion(aei.getGroup("class group"), "base types", new String[]{"base classes", "base interfaces"});
            checkComplementarity(aei.getGroup("class group"), "base types", new String[]{"base classes", "base interfaces"});
            checkUnion(aei.getGroup("class group"), "derived types", new String[]{"derived classes", "derived interfaces"});
            checkComplementarity(aei.getGroup("class group"), "derived types", new String[]{"derived classes", "derived interfaces"});
            // Closing flushes the buffered report. It is reached only when no check has thrown.
            fisier.close();
        } catch (IOException io) {
            // An IOException is printed and not rethrown, so callers get no signal that the report
            // failed.
            io.printStackTrace();
        }
    }
}
