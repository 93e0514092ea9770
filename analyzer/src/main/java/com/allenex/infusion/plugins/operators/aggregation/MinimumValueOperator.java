/*
 * Finds the smallest Double value among the result entities and returns it in a new result entity;
 * an empty list yields 0.0 instead of positive infinity.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class MinimumValueOperator extends AggregationOperator {

    public MinimumValueOperator() {
        super("min");
    }

    @Override
    public ResultEntity aggregate(ArrayList results) {    
        // Positive infinity as the start value lets the first value replace it; values 4.0, 1.5
        // and 3.0 leave 1.5.
        double result = Double.POSITIVE_INFINITY;
        if (results.size() == 0) {
            ResultEntity re = new ResultEntity(0.0);
            return re;
        }
        for (ResultEntity entity : (ArrayList<ResultEntity>) results) {
            // Each entry must be non-null and hold a Double, or the call or cast fails.
            double tmp = (Double)(entity.getValue());
            if (tmp < result) {
                result = tmp;
            }
        }
        ResultEntity re = new ResultEntity(result);
        return re;
    }
    
}
