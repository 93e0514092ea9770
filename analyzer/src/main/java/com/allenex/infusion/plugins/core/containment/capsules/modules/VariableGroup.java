/*
 * Builds the "variable group" of a module by returning its full variables list, with constants and
 * regular data together.
 */
package com.allenex.infusion.plugins.core.containment.capsules.modules;

import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class VariableGroup extends GroupBuilder {

    private static final long serialVersionUID = 5187724623661853713L;

    public VariableGroup() {
        super("variable group", "all global/static variables of a module", "module");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
        // A non-Module element gets a new empty list, so the group is empty rather than raising an
        // error.
        if (!(groupedElement instanceof Module)) {
            return new ArrayList();
        }

        Module binding = (Module) groupedElement;

        return binding.getVariablesList();
    }

}
