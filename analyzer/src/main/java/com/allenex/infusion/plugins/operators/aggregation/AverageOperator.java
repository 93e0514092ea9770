/*
 * Averages the Double values of a list of result entities and returns the mean, rounded to two
 * decimals, in a new result entity.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class AverageOperator extends AggregationOperator {

    public AverageOperator() {
        super("avg");
    }

    @Override
    public ResultEntity aggregate(ArrayList results) {
        int count = results.size();
        // The early return for an empty list returns 0.0 and keeps the division below from
        // dividing by zero.
        if (count == 0) {
            ResultEntity re = new ResultEntity(0.0);
            return re;
        }

        double total = 0;
        // Each entry must be a result entity holding a Double, or the cast fails.
        for (ResultEntity entity : (ArrayList<ResultEntity>)results) {
            total = total + (Double)entity.getValue();
        }
        // Values 1.0, 2.0 and 2.0 give 5.0/3 = 1.6667, which the next step rounds to 1.67.
        double avg = total/count;
        // rounded to two decimals
        double rounded = Math.round(avg*100)/100.0;
        
        ResultEntity re = new ResultEntity(rounded);
        return re;
    }
    
}
