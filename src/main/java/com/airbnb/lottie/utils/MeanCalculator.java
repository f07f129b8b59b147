package com.airbnb.lottie.utils;

/**
 * Keeps a running average without storing each value.
 * Once the sample count reaches Integer.MAX_VALUE, both the sum and the count are halved.
 */
public class MeanCalculator {
    /**
     * Sum of all values added since the last halving.
     */
    private float sum = 0;
    private int n = 0;

    public void add(float newValue) {
        sum  += newValue;
        n++;

        // Halving both keeps the average: Integer.MAX_VALUE halves to 1073741823.
        if (n == Integer.MAX_VALUE) {
            sum /= 2;
            n /= 2;
        }
    }

    public float getMean() {
        // Empty returns 0 rather than NaN.
        if (n == 0) return 0;

        return sum / (float)n;
    }
}
