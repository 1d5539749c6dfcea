/*
 * Plain JUnit tests, with no Android runtime, of the HttpFlagsUtils statistics helpers on edge
 * inputs. The sample lists are ArrayList<Object> so that Integer, Double, null and non-finite
 * values can be mixed in one list.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import unnamed.HttpFlagsUtils;

/** The report's statistics (HttpFlagsUtils): averages, extremes and scores on edge cases. */
public class ReportStatsTest {

    /**
     * Wraps the varargs in a mutable ArrayList; called with no arguments, it gives an empty list.
     */
    private static ArrayList<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void emptyOrMissingSamplesGiveZero() {
        assertEquals(0, HttpFlagsUtils.roundedAverage(null));
        assertEquals(0, HttpFlagsUtils.roundedAverage(list()));
        assertEquals(0, HttpFlagsUtils.roundedMin(null));
        assertEquals(0, HttpFlagsUtils.roundedMax(list()));
        assertEquals(0.0, HttpFlagsUtils.average(new ArrayList<>()), 0.0);
        assertEquals(0.0, HttpFlagsUtils.standardDeviation(new ArrayList<>(), 5.0), 0.0);
    }

    @Test
    public void nullNanAndInfiniteSamplesAreSkipped() {
        // Only 3 and 8 are valid here: the average 5.5 rounds to 6, the min is 3 and the max is 8.
        ArrayList<Object> samples = list(3, null, Double.NaN, 8.0, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
        assertEquals(6, HttpFlagsUtils.roundedAverage(samples));
        assertEquals(3, HttpFlagsUtils.roundedMin(samples));
        assertEquals(8, HttpFlagsUtils.roundedMax(samples));
        // A list with no valid value gives 0, the same as an empty list.
        assertEquals(0, HttpFlagsUtils.roundedMax(list(null, Double.NaN)));
        assertTrue(HttpFlagsUtils.hasAtLeastTwoValid(samples));
        // One valid value is not enough.
        assertFalse(HttpFlagsUtils.hasAtLeastTwoValid(list(1, Double.NaN, null)));
    }

    @Test
    public void roundingGoesHalfUpAndScoresAreClamped() {
        // The average 2.5 rounds up to 3, and -2.4 rounds to -2.
        assertEquals(3, HttpFlagsUtils.roundedAverage(list(2, 3)));
        assertEquals(-2, HttpFlagsUtils.roundedMin(list(-2.4, 7)));
        assertEquals(100, HttpFlagsUtils.clampPercent(150.0));
        assertEquals(0, HttpFlagsUtils.clampPercent(-3.0));
        // 42.5 rounds up to 43, while values below 0, above 100 or NaN end up at the range limits
        // 0 or 100, with NaN giving 0.
        assertEquals(43, HttpFlagsUtils.clampPercent(42.5));
        assertEquals(0, HttpFlagsUtils.clampPercent(Double.NaN));
    }

    @Test
    public void deviationIsThePopulationOne() {
        ArrayList<Double> values = new ArrayList<>(Arrays.asList(2.0, 4.0));
        assertEquals(3.0, HttpFlagsUtils.average(values), 1e-9);
        // The deviations from the mean of 3 are -1 and +1, the mean of their squares is 1, and its
        // root is 1. A sample deviation would give the square root of 2 instead.
        assertEquals(1.0, HttpFlagsUtils.standardDeviation(values, 3.0), 1e-9);
    }
}
