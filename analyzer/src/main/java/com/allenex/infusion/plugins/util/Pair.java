/*
 * Lower and upper metric bounds between which SeverityMap grades values.
 */
package com.allenex.infusion.plugins.util;

class Pair {
    public double minValue;
    public double maxValue;

    Pair(final double minValue, final double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Example: Pair(10) gives bounds 10 and 50.
     */
    Pair(final double max) {
        this(max, 5 * max);
    }
}
