/*
 * Finds the length of the longest String value among the result entities and returns it as a
 * double in a new result entity; an empty list yields 0.0.
 */
package com.allenex.infusion.plugins.operators.aggregation;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

import java.util.ArrayList;

public class LongestNameOperator extends AggregationOperator {

    public LongestNameOperator() {
        super("maxlen", "string");
    }

    @Override
    public ResultEntity aggregate(ArrayList results) {
        // Starting at -1 lets the first string, even one of length 0, replace the start value.
        double result = -1;
        if (results.size() == 0) {
            ResultEntity re = new ResultEntity(0.0);
            return re;
        }
        for (ResultEntity entity : (ArrayList<ResultEntity>) results) {
            // Every value must be a String; lengths 3, 7 and 5 leave 7.0.
            int tmp = ((String) entity.getValue()).length();

            if (tmp > result) {
                result = (double) tmp;
            }
        }
        ResultEntity re = new ResultEntity(result);
        return re;
    }
}
