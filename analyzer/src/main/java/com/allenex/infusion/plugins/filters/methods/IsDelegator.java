/*
 * Accepts a method or function that is an accessor, or that calls exactly one operation of its own
 * container and has a CYCLO value of 1.
 */
package com.allenex.infusion.plugins.filters.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsDelegator extends FilteringRule {

    private static final long serialVersionUID = -7849572415388493506L;

    public IsDelegator() {
        super(new Descriptor("is delegator", new String[]{"method", "function"}));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei.satisfiesCondition("is accessor")) {
            return true;
        }
        // Outgoing calls are intersected with the container's method group for methods and its
        // function group otherwise, so calls into other containers do not count toward the single
        // call.
        GroupEntity group = aei.getGroup("outgoing called model operations");
        GroupEntity entity = null;
        if (aei.getEntityType().getName().equals("method")) {
            entity = group.intersect(aei.container().getGroup("method group"));
        } else {
            entity = group.intersect(aei.container().getGroup("function group"));
        }
        if (entity.size() != 1) {
            return false;
        }
        // The value is read as a Double and truncated to int; for example one in-container call
        // with CYCLO 1.0 yields true, while 2.0 yields false.
        if (((Double) aei.getProperty("CYCLO").getValue()).intValue() == 1) {
            return true;
        }
        return false;
    }
}
