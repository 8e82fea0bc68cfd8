/*
 * Each method folds the argument array into one number without changing it; median sorts a copy.
 * The variance functions share deviations, which uses average, and stdev and stdevp are square
 * roots of those. INSTANCE is the one shared instance, as the class keeps no state.
 */
package com.evvatix.fn;

import java.util.Arrays;

/**
 * Spreadsheet statistics over the numbers of a function's arguments.
 */
public final class Statistics {
    public static final Statistics INSTANCE = new Statistics();

    public final double sum(double[] list) {
        // An empty list sums to 0.
        double total = 0.0;
        for (double d : list) {
            total += d;
        }
        return total;
    }

    public final double sumSquares(double[] list) {
        double total = 0.0;
        for (double d : list) {
            total += d * d;
        }
        return total;
    }

    public final double product(double[] list) {
        // Starting at 1 makes an empty list give 1.
        double total = 1.0;
        for (double d : list) {
            total *= d;
        }
        return total;
    }

    // An empty list gives NaN (0 / 0).
    public final double average(double[] list) {
        return sum(list) / list.length;
    }

    // An empty list gives 0, as in a spreadsheet.
    public final double max(double[] list) {
        return list.length == 0 ? 0.0 : Arrays.stream(list).max().getAsDouble();
    }

    /**
     * Checked like max, because getAsDouble throws on the empty OptionalDouble that an empty
     * stream gives.
     */
    public final double min(double[] list) {
        return list.length == 0 ? 0.0 : Arrays.stream(list).min().getAsDouble();
    }

    public final double median(double[] list) {
        // Sorting a clone keeps the caller's order. For example, [3, 1, 2] gives 2 and [4, 1, 3,
        // 2] gives (2 + 3) / 2 = 2.5.
        double[] sorted = list.clone();
        Arrays.sort(sorted);
        int n = sorted.length;
        if (n == 0) {
            return Double.NaN;
        }
        return n % 2 == 1 ? sorted[n / 2] : (sorted[n / 2 - 1] + sorted[n / 2]) / 2;
    }

    // Sample variance: the squared deviations divided by n - 1.
    public final double variance(double[] list) {
        // A single number gives 0 / 0, which is NaN.
        return deviations(list) / (list.length - 1);
    }

    // Population variance: the squared deviations divided by n.
    public final double varp(double[] list) {
        return deviations(list) / list.length;
    }

    public final double stdev(double[] list) {
        return Math.sqrt(variance(list));
    }

    public final double stdevp(double[] list) {
        return Math.sqrt(varp(list));
    }

    /**
     * The 1-based rank of number in list: order 0 ranks the largest first, any other order the
     * smallest first. A number that is not in the list has no rank and gives 0.
     */
    public final int rank(double number, double[] list, int order) {
        // Only numbers strictly beyond number move the rank, so equal numbers share one: 5 in [3,
        // 5, 7, 5] ranks 2 with order 0 (only 7 is larger) and 2 with order 1 (only 3 is smaller).
        int rank = 1;
        boolean found = false;
        for (double d : list) {
            found |= d == number;
            if (order == 0 ? d > number : d < number) {
                rank++;
            }
        }
        return found ? rank : 0;
    }

    private double deviations(double[] list) {
        // For [1, 2, 3] the mean is 2 and the total is 1 + 0 + 1 = 2, so variance gives 1 and varp
        // 2/3.
        double mean = average(list);
        double total = 0.0;
        for (double d : list) {
            total += (d - mean) * (d - mean);
        }
        return total;
    }
}
