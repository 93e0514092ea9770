/*
 * Lists the attribute declarations whose declared type is a given class, by scanning the attribute
 * group of every file in the class's system.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ReferencesInAttributeDeclarations extends GroupBuilder
{
    private static final long serialVersionUID = 4706588962395687527L;

    public ReferencesInAttributeDeclarations()
    {
        super("references in attribute declarations",
              "all attribute declarations of the current type",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity references = new GroupEntity(new ArrayList());

        // The scan covers all files in the system on each call. Its cost therefore grows with the
        // total number of attributes in the system, not with the size of the class.
        for (Iterator iterator = element.belongsTo("system").getGroup("file group").iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface file = (AbstractEntityInterface) iterator.next();

            findReferences(element, references, file.getGroup("attribute group"));
        }

        return references.getElements();
    }

    private void findReferences(AbstractEntityInterface element, GroupEntity references, GroupEntity declarations)
    {
        for (Iterator iterator = declarations.iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface declaration = (AbstractEntityInterface) iterator.next();

            // Matching is by equals between the declaration type value and the class, and each
            // match is added as the declaration entity itself.
            if (declaration.getProperty("declaration type").getValue().equals(element)) references.add(declaration);
        }
    }
}
