/*
 * Maps a class or module and its distinct direct capsule collaborators to the top-level packages
 * that contain them. Each owning package is climbed to its root by name prefix, and a root is
 * added only if not already present. The element's own root package is added last in the same way,
 * so the result holds at least that root.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class PMRootCollaboratorPackages extends GroupBuilder
{
    private static final long serialVersionUID = 6836224935307617985L;

    public PMRootCollaboratorPackages()
    {
        super("pm root collaborator packages",
              "",
              new String[]{"class",
                           "module"});
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity packages = new GroupEntity(new ArrayList());

        for (AbstractEntityInterface collaborator : (ArrayList<AbstractEntityInterface>) element.getGroup("pm all direct collaborators").distinct().getElements())
        {
            // The root is looked up from the collaborator's enclosing package, not from the
            // collaborator itself.
            AbstractEntityInterface rootPackage = getRootPackage(collaborator.belongsTo("package"));

            if (packages.intersect(rootPackage).size() == 0) packages.add(rootPackage);
        }

        AbstractEntityInterface rootPackage = getRootPackage(element.belongsTo("package"));

        if (packages.intersect(rootPackage).size() == 0) packages.add(rootPackage);

        return packages.getElements();
    }

    /**
     * Picks the system package whose unique name, followed by "." or "/", is the shortest prefix of
     * this package's name.
     * With packages a, a.b and a.b.c, asking for a.b.c gives a. When no shorter prefix exists, the
     * package itself is returned.
     */
    private AbstractEntityInterface getRootPackage(AbstractEntityInterface element)
    {
        // Candidates are all packages of the system the package belongs to, so the root is
        // searched system-wide.
        ArrayList elements = element.belongsTo("system").getGroup("package group").getElements();
        AbstractEntityInterface rootPackage = element;

        // Requiring "." or "/" after the candidate name keeps a package whose name merely starts
        // with the same letters from counting as a parent: "ab.c" is not under "a", since it
        // starts with neither "a." nor "a/".
        for (AbstractEntityInterface candidate : (ArrayList<AbstractEntityInterface>) elements)
            if (element.getStringProperty("unique name").startsWith(candidate.getStringProperty("unique name") + ".")
                    || element.getStringProperty("unique name").startsWith(candidate.getStringProperty("unique name") + "/"))
                if (candidate.getStringProperty("unique name").length() < rootPackage.getStringProperty("unique name").length())
                    rootPackage = candidate;

        return rootPackage;
    }
}
