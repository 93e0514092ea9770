/*
 * Computes the fraction of result entities whose Boolean value is true, rounded to two decimals,
 * and returns it in a new result entity; an empty list yields 0.0.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class PercTrueOperator extends AggregationOperator {

    public PercTrueOperator() {
        super("percTrue","boolean");
    }

    @Override
    public ResultEntity aggregate(ArrayList results) {
        double count = 0;
        int totalCount = results.size();
        // The early return keeps the division below from dividing by zero.
        if (totalCount == 0) {
            ResultEntity re = new ResultEntity(0.0);
            return re;
        }
        for (ResultEntity entity : (ArrayList<ResultEntity>) results) {
            if ((Boolean)entity.getValue()) {
                count++;
            }
        }
        // The result is a fraction from 0 to 1, not multiplied by 100: 2 true out of 3 gives
        // 0.6667, rounded to 0.67.
        double avg = count/totalCount;
        // rounded to two decimals
        avg = Math.round(avg*100)/100.0;
        ResultEntity re = new ResultEntity(avg);
        return re;
    }
}
