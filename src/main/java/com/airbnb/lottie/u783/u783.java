package com.airbnb.lottie.u783;

/**
 * Keeps a running average without storing each value.
 * Once the sample count reaches Integer.MAX_VALUE, both the sum and the count are halved.
 */
public class u783 {
    /**
     * Sum of all values added since the last halving.
     */
    private float ֏ = 0;
    private int ؠ = 0;

    public void ֏(float newValue) {
        ֏  += newValue;
        ؠ++;

        // Halving both keeps the average: Integer.MAX_VALUE halves to 1073741823.
        if (ؠ == Integer.MAX_VALUE) {
            ֏ /= 2;
            ؠ /= 2;
        }
    }

    public float ؠ() {
        // Empty returns 0 rather than NaN.
        if (ؠ == 0) return 0;

        return ֏ / (float)ؠ;
    }
}
