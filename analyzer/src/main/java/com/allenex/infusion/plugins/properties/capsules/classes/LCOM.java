/*
 * Computes lack of cohesion of methods over a class's regular methods by comparing the internal
 * data each pair accesses, counting sharing pairs as P and disjoint pairs as Q.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LCOM extends PropertyComputer {


    private static final long serialVersionUID = -4536157022049283662L;

    public LCOM() {
        super("LCOM", "Lack of Cohesion of Methods [cohesion]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        double P = 0, Q = 0;
        GroupEntity methods = (GroupEntity) aei.contains("regular methods");
        // Both loops cover every method, so each unordered pair is seen twice, once in each order,
        // which is why the difference is halved below.
        for (Object objMethod1 : methods.getElements()) {
            AbstractEntityInterface method1 = (AbstractEntityInterface) objMethod1;
            for (Object objMethod2 : methods.getElements()) {
                AbstractEntityInterface method2 = (AbstractEntityInterface) objMethod2;
                if (!method1.equals(method2)) {
                    GroupEntity usedByMethod1 = (GroupEntity) method1.uses("internal data accessed");
                    GroupEntity usedByMethod2 = (GroupEntity) method2.uses("internal data accessed");
                    if ((usedByMethod1.intersect(usedByMethod2)).size() > 0) {
                        P++;
                    } else {
                        Q++;
                    }
                }
            }
        }
        double diff = Q - P;
        diff = diff / 2;
        // Results below zero are clamped: with methods A, B and C where only A and B share data,
        // P=2 and Q=4, giving (4-2)/2=1; when P exceeds Q the result is 0.
        if (diff > 0)
            return new ResultEntity(diff);
        else
            return new ResultEntity(0.0);
    }

}
