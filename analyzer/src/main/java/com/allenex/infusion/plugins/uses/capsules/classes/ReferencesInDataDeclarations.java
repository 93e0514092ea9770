/*
 * Lists the data declarations typed by a given class. It scans four declaration groups in each
 * file of the class's system: variables, attributes, local data and parameters.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ReferencesInDataDeclarations extends GroupBuilder
{
    private static final long serialVersionUID = 4706588962395687527L;

    public ReferencesInDataDeclarations()
    {
        super("references in data declarations",
              "all data declarations (local variable, parameter, variable, attribute) of the current type",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity references = new GroupEntity(new ArrayList());

        for (Iterator iterator = element.belongsTo("system").getGroup("file group").iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface file = (AbstractEntityInterface) iterator.next();

            // The four groups are checked in this order for each file, so results come grouped per
            // file and then per kind of declaration.
            findReferences(element, references, file.getGroup("variable group"));
            findReferences(element, references, file.getGroup("attribute group"));
            findReferences(element, references, file.getGroup("local data group"));
            findReferences(element, references, file.getGroup("parameter group"));
        }

        return references.getElements();
    }

    private void findReferences(AbstractEntityInterface element, GroupEntity references, GroupEntity declarations)
    {
        for (Iterator iterator = declarations.iterator(); iterator.hasNext();)
        {
            AbstractEntityInterface declaration = (AbstractEntityInterface) iterator.next();

            // A declaration matches when the value of its declaration type property equals the
            // class. Matches are added with no duplicate check.
            if (declaration.getProperty("declaration type").getValue().equals(element)) references.add(declaration);
        }
    }
}
