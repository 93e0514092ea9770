/*
 * Builds the "function group" of a module by returning the module's own functions list, with no
 * filtering.
 */
package com.allenex.infusion.plugins.core.containment.capsules.modules;

import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FunctionGroup extends GroupBuilder {

    private static final long serialVersionUID = 8772802355507538905L;

    public FunctionGroup() {
        super("function group", "all global/static functions of a module", "module");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {

        // No type check is made here, so the argument must be a Module; any other entity raises
        // ClassCastException on this cast.
        Module binding = (Module) groupedElement;

        return binding.getFunctionsList();
    }

}
