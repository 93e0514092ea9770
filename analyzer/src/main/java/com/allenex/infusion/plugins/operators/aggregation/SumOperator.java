/*
 * Adds the Double values of all result entities and returns the total in a new result entity.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class SumOperator extends AggregationOperator {

    public SumOperator() {
        super("sum");
    }

    @Override
    public ResultEntity aggregate(ArrayList results) {
        ResultEntity re = null;
        // With an empty list the loop does not run and the total stays 0.0, so no separate empty
        // check is needed.
        double total = 0;
        for (ResultEntity entity : (ArrayList<ResultEntity>) results) {
            // Each value must be a Double, or the cast fails.
            double temp = (Double)entity.getValue();
            total = total + temp;
        }
        re = new ResultEntity(total);
        return re;
    }    
}
