/*
 * Lists the methods and functions whose declared return type is a given class, scanning the method
 * group and function group of every file in the class's system.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ReferencesInMethodReturns extends GroupBuilder
{
    private static final long serialVersionUID = 4706588962395687527L;

    public ReferencesInMethodReturns()
    {
        super("references in method returns",
              "all methods that declare as return type the current type",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity references = new GroupEntity(new ArrayList());

        for (Iterator iterator = element.belongsTo("system").getGroup("file group").iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface file = (AbstractEntityInterface) iterator.next();

            // Both groups are scanned for each file, methods first, so matches keep that order
            // within a file.
            findReferences(element, references, file.getGroup("method group"));
            findReferences(element, references, file.getGroup("function group"));
        }

        return references.getElements();
    }

    private void findReferences(AbstractEntityInterface element, GroupEntity references, GroupEntity methods)
    {
        for (Iterator iterator = methods.iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface method = (AbstractEntityInterface) iterator.next();

            // The class is the receiver of equals, so a method whose return type value is null
            // just fails to match instead of throwing.
            if (element.equals(method.getProperty("return type").getValue())) references.add(method);
        }
    }
}
