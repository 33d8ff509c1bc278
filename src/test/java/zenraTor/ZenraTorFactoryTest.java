/*
 * Runs the combined ZenraTor search on an example with four parents and six crosses, choosing 3
 * crosses under a budget of 170 progenies, and checks that it finds the best among all 3-subsets.
 */
package zenraTor;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static dratenix.OptimumAssert.subsets;

import dratenix.MSSearchParameters;
import dratenix.SingleSubsetProblemParameters;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;
import org.junit.Test;

public class ZenraTorFactoryTest {

    @Test
    public void searchFindsTheBestLongTermGainWithinTheBudget() throws Exception {
        // the example's data, with a budget of 170 progenies
        double[][] crosses = {{1, 1, 2, 67}, {2, 1, 3, 49}, {3, 1, 4, 47}, {4, 2, 3, 69}, {5, 2, 4, 69}, {6, 3, 4, 49}};
        double[][] G = {{1.8, 0.6, 0.4, 0.3}, {0.6, 1.9, 0.5, 0.35}, {0.4, 0.5, 1.85, 0.55}, {0.3, 0.35, 0.55, 1.95}};
        ZenraTorData data = ZenraTorData.createZenraTorData(new double[]{0.674, 0.163, 0.000, 1.000}, crosses, 170,
                new double[]{0.5, 0.5}, G, new double[][]{{0.837, 1.837}, {3.325, 20.854}});
        SingleSubsetProblemParameters problemParameters = new SingleSubsetProblemParameters(data, 3);

        Search<SubsetSolution> search = ZenraTorFactory.createCombinedSearch(problemParameters, new MSSearchParameters(steps(2000), 20));
        assertFindsOptimum(search, subsets(data.getIDs(), 3));
    }
}
