/*
 * Declares the number of added services without its own compute; the constructor ties the property
 * to the group definition NewlyAddedServices through basedOnGroup.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NAS extends PropertyComputer {

    private static final long serialVersionUID = 5072127779580460491L;

    public NAS() {
        super("NAS", "Number of Added Services [Inheritance]", "class", "numerical");
        basedOnGroup(new NewlyAddedServices());
    }

}
