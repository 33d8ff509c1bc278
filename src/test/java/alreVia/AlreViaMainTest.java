/*
 * Checks that AlreViaMain reports the share of samples whose gain is above the 0.05 target. A
 * sample's gain is the weighted, mean-scaled deviation of each trait, with its sign set by the
 * trait's direction.
 */
package alreVia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlreViaMainTest {

    /**
     * Three two-trait samples; against the means 40 and 30 their deviations are (3, 3), (1, -31)
     * and (-1, -25).
     */
    private static final double[][] SAMPLES = {{43.0, 33.0}, {41.0, -1.0}, {39.0, 5.0}};

    @Test
    public void shareOfSamplesAboveTheTargetGain() {
        // gains: 0.6*3/40 + 0.4*3/30 = 0.085; 0.6*1/40 - 0.4*31/30 < 0; -0.6*1/40 - 0.4*25/30 < 0
        AlreViaMain combination = AlreViaMain.createCrossingCombinationsPopulationSizes(0.05, new int[]{1, 1},
                new double[]{0.6, 0.4}, new double[]{40.0, 30.0}, SAMPLES);
        // Only the first sample's gain of 0.085 is above 0.05, so the share is 1 of 3.
        assertEquals(1.0 / 3, combination.getCrossingCombinationSTGeneticContribution(), 1e-12);
    }

    @Test
    public void aMinimisedTraitGainsWhenItFalls() {
        // gains: 0.045 - 0.04 = 0.005; 0.015 + 0.4*31/30 = 0.428; -0.015 + 0.4*25/30 = 0.318
        AlreViaMain combination = AlreViaMain.createCrossingCombinationsPopulationSizes(0.05, new int[]{1, -1},
                new double[]{0.6, 0.4}, new double[]{40.0, 30.0}, SAMPLES);
        // With the second direction at -1, the gains 0.428 and 0.318 pass and 0.005 does not,
        // which gives 2 of 3.
        assertEquals(2.0 / 3, combination.getCrossingCombinationSTGeneticContribution(), 1e-12);
    }
}
