/*
 * Builds the "regular variables" group for a module. It uses the same walk as the "constants"
 * group, but keeps only the module variables that satisfy the "is regular data" condition.
 */
package com.allenex.infusion.plugins.core.containment.capsules.modules;

import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class RegularVariables extends GroupBuilder {

    private static final long serialVersionUID = 3828479817721766830L;

    public RegularVariables() {
        super("regular variables", "all global/static nonconstant variables of a module", "module");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
        // A non-Module element yields an empty list instead of failing on the casts below.
        if (!(groupedElement instanceof Module)) {
            return new ArrayList();
        }

        Module binding = (Module) groupedElement;

        ModelElementList vars = binding.getVariablesList();

        ArrayList result = new ArrayList();

        for (Iterator iter = vars.iterator(); iter.hasNext();) {
            // Each variable list entry must be a GlobalVariable, or this cast throws.
            GlobalVariable variable = (GlobalVariable) iter.next();
            // Membership is decided entirely by the named condition, evaluated on the variable
            // itself.
            if (variable.satisfiesCondition("is regular data")) {
                result.add(variable);
            }
        }
        return result;
    }

}
