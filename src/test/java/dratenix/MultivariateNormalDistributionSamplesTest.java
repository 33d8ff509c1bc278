/*
 * Checks the multivariate normal sampler through AlreViaMain. The share of 50000 samples whose
 * gain is above 0.05 must match, within 0.01, the exact probability for the normal gain.
 */
package dratenix;

import static org.junit.Assert.assertEquals;

import alreVia.AlreViaMain;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.junit.Test;

public class MultivariateNormalDistributionSamplesTest {

    @Test
    public void shareOfCrossSamplesAboveTheTargetGainIsTheNormalProbability() {
        // These means deviate from the population means 40 and 30 by 0.5 and 1.0, which set the
        // mean of the gain.
        double[] crossMeans = {40.5, 31.0};
        double[][] crossCovariance = {{1.0, 0.707}, {0.707, 2.0}};
        MultivariateNormalDistributionSamples samplesSet = new MultivariateNormalDistributionSamples(crossMeans, crossCovariance, 50000);
        double[][] samples = new double[samplesSet.numberSamples][];
        for (int s = 0; s < samples.length; s++) {
            samples[s] = samplesSet.getSample(s);
        }
        double share = AlreViaMain.createCrossingCombinationsPopulationSizes(0.05, new int[]{1, 1}, new double[]{0.6, 0.4},
                new double[]{40, 30}, samples).getCrossingCombinationSTGeneticContribution();

        // the gain a.(x - populationMeans) with a = (0.6/40, 0.4/30) is normal
        double[] a = {0.6 / 40, 0.4 / 30};
        // 0.015 * 0.5 + 0.01333 * 1.0, about 0.0208.
        double mean = a[0] * 0.5 + a[1] * 1.0;
        // The variance is a' Σ a; the covariance 0.707 is counted twice, once for each
        // off-diagonal entry.
        double variance = a[0] * a[0] * 1.0 + 2 * a[0] * a[1] * 0.707 + a[1] * a[1] * 2.0;
        // The probability that the gain is above 0.05, the target passed to AlreViaMain.
        double probability = 1 - new NormalDistribution(mean, Math.sqrt(variance)).cumulativeProbability(0.05);
        // standard error of the share: about 0.0016
        assertEquals(probability, share, 0.01);
    }
}
