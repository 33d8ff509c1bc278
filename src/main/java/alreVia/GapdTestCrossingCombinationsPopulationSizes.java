/*
 * Checks that AlreViaMain can be built from fixed inputs for two traits and prints the value
 * returned by getCrossingCombinationSTGeneticContribution. The class-level hooks print one banner
 * before and one after all tests. setUp rebuilds the instance before each test, so testProcess
 * always reads a freshly constructed object.
 */
package alreVia;

import dratenix.FactoryException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GapdTestCrossingCombinationsPopulationSizes {

    private AlreViaMain crossingCombinationSTGeneticContribution;

    @BeforeClass
    public static void setUpClass() {
        System.out.println("# Testing GapdTestCrossingCombinationsPopulationSizes...");
    }

    @AfterClass
    public static void tearDownClass() {
        System.out.println("# Done testing GapdTestCrossingCombinationsPopulationSizes");
    }

    @Before
    public void setUp() {

        double targetSTGeneticGain = 0.05;

        // These arrays are parallel, with one entry per trait: two traits, both flagged 1,
        // weighted 0.6 and 0.4, with means 40.0 and 30.0.
        int[] traitsMaximisation = new int[]{1, 1};
        double[] traitSubObjectiveWeights = new double[]{0.6, 0.4};
        double[] populationTraitMeans = new double[]{40.0, 30.0};

        // Each row is one sample with one value per trait, so each row has two columns to match
        // the trait arrays.
        double[][] distributionSamples = new double[][]{
            {43.0, 33.0},
            {41.0, -1.0},
            {39.0, 5.0}
        };

        crossingCombinationSTGeneticContribution = new AlreViaMain(targetSTGeneticGain, traitsMaximisation,
                traitSubObjectiveWeights, populationTraitMeans, distributionSamples);
    }

    @Test
    public void testProcess() throws FactoryException {

        // A thrown FactoryException fails the test.
        double eliteIndividualsProportion = crossingCombinationSTGeneticContribution.getCrossingCombinationSTGeneticContribution();
        System.out.println("eliteIndividualsProportion: " + eliteIndividualsProportion);
    }
}
