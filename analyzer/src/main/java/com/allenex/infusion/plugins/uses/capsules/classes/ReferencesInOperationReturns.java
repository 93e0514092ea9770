/*
 * Builds, for a class, the list of methods anywhere in its system that return it. buildGroup walks
 * every file of the owning system and hands each file's method group to findReferences, which
 * appends matches to one result group shared across all files.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects methods from every file whose return type is this class. Only the method group is read,
 * so functions are not included.
 */
public class ReferencesInOperationReturns extends GroupBuilder
{
    private static final long serialVersionUID = 4706588962395687527L;

    public ReferencesInOperationReturns()
    {
        super("references in operation returns",
              "all operations that declare as return type the current type",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        // Matches are appended in file order with plain add, without the distinct step that other
        // builders apply.
        GroupEntity references = new GroupEntity(new ArrayList());

        // Each call scans every file in the system, so cost grows with the whole model rather than
        // with this class.
        for (Iterator iterator = element.belongsTo("system").getGroup("file group").iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface file = (AbstractEntityInterface) iterator.next();

            findReferences(element, references, file.getGroup("method group"));
        }

        return references.getElements();
    }

    /**
     * Fills the caller's references group in place and returns nothing; an empty method group adds
     * nothing.
     */
    private void findReferences(AbstractEntityInterface element, GroupEntity references, GroupEntity methods)
    {
        for (Iterator iterator = methods.iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface method = (AbstractEntityInterface) iterator.next();

            // The return type value must equal this class exactly.
            if (element.equals(method.getProperty("return type").getValue())) references.add(method);
        }
    }
}
