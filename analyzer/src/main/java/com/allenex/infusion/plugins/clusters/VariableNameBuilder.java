package com.allenex.infusion.plugins.clusters;

import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.Random;

/**
 * Used by the Schizo Clusterer to build a name for a variable include it into the lattice. For classes or namespaces a
 * variable name may not be unique. Therefore we prepend it with its type. If that type is erroneously set use a random
 * number.
 */
public class VariableNameBuilder extends NameBuilder {

    private Random rn = new Random();

    public String nameFor(AbstractEntityInterface aEntity) {

        Type theType = ((Variable) aEntity).getType();
        // Prefixing the type's full name keeps same-named variables of different types distinct.
        String typeName = ((Variable) aEntity).getType().getFullName();
        // For an erroneous or unknown type, a random prefix such as "-42$" keeps same-named
        // variables apart. The name then differs on each call for the same variable.
        if (theType.getName().equals("<error!>")) {
            typeName = String.valueOf(rn.nextInt()) + "$" + theType.getName();
        } else {
            if (theType.equals(com.allenex.memoria.core.Class.getUnknownClass())) {
                typeName = String.valueOf(rn.nextInt()) + "$" + theType.getName();
            }
        }
        // Type and name are joined by a single space, as in "int count".
        return typeName + " " + aEntity.getName();
    }
}
