/*
 * Finds the largest Double value among the result entities and returns it in a new result entity,
 * treating null list entries as 0 and returning 0.0 for an empty list.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class MaximumValueOperator extends AggregationOperator {

    public MaximumValueOperator() {
        super("max");
    }
    
    @Override
    public ResultEntity aggregate(ArrayList results) {
        // Negative infinity as the start value lets any first value replace it.
        double result = Double.NEGATIVE_INFINITY;
        ResultEntity re = null;
        double tmp;
        
        if (results.size() == 0) {
            re = new ResultEntity(0.0);
            return re;
        }
        
        for (Object o : results) {
            // null entries count as 0
            tmp = 0;
            // Because a null entry becomes 0, a list holding null and -2.0 yields 0.0 rather than
            // -2.0.
            if (o != null) {
                tmp = (Double) ((ResultEntity) o).getValue();
            }
            if (tmp > result) {
                result = tmp;

            }
        }
        re = new ResultEntity(result);
        return re;

    }
  
}
