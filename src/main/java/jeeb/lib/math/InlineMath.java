/*
 * Finds the smallest or largest value of a double array in one pass.
 */
package jeeb.lib.math;

/**
 * Small computations on arrays.
 */
public class InlineMath {

    public static double min(double[] values) {
        // An empty array gives positive infinity here, and negative infinity in max; any NaN
        // element makes the result NaN.
        double min = Double.POSITIVE_INFINITY;
        for (double v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    public static double max(double[] values) {
        double max = Double.NEGATIVE_INFINITY;
        for (double v : values) {
            max = Math.max(max, v);
        }
        return max;
    }
}
