package com.allenex.infusion.plugins.clusters;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;

/**
 * Used by the Schizo Clusterer to build a name for a function include it into the lattice. For classes or namespaces a
 * function name may not be unique. Therefore we prepend it with its address (which is unique). This is to make sure that
 * non-identical functions of the soring entity are not mapped to the same method.
 */
public class NameBuilder {

    /**
     * @param aEntity The function/method to build the name for.
     * @return Function name, prepended with an address.
     */
    public String nameFor(AbstractEntityInterface aEntity) {

        ResultEntity address = aEntity.getProperty("address");
        // Without an address the bare name is used, so same-named functions then share one lattice
        // name.
        if (address == null) {
            return aEntity.getName();
        }
        // No separator is added, so an address "A1" and name "run" give "A1run".
        return address.getValue() + aEntity.getName();
    }
}
