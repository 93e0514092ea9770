/*
 * Counts the result entities whose value is Boolean true and returns that count, as a double, in a
 * new result entity; an empty list yields 0.0.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class CountTrueOperator extends AggregationOperator {

    public CountTrueOperator() {
        super("nrTrue","boolean");
    }

    @Override
    public ResultEntity aggregate(ArrayList results) {
        // Held as a double so the entity receives a floating-point count.
        double count = 0;
        if (results.size() == 0) {
            ResultEntity re = new ResultEntity(0.0);
            return re;
        }

        for (ResultEntity entity : (ArrayList<ResultEntity>) results) {
            // Each value is cast to Boolean, so a value of another type fails the cast and a null
            // value fails on unboxing.
            if ((Boolean) entity.getValue()) {
                count++;
            }
        }
        ResultEntity re = new ResultEntity(count);
        return re;
    }
}
