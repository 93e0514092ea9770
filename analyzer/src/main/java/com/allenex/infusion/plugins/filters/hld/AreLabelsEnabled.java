/*
 * Accepts every class or module unconditionally, because the filter body returns true without
 * reading the entity, so its outcome depends only on which entity types the rule is applied to.
 */
package com.allenex.infusion.plugins.filters.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class AreLabelsEnabled extends FilteringRule {

    private static final long serialVersionUID = -5807578170551623372L;

    public AreLabelsEnabled() {
        super(new Descriptor("are labels enabled", "", new String[]{"class", "module"}));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return true;
    }
}
