/*
 * Checks that a Metropolis search over pairs of crossing combinations finds the best minor allele
 * frequency score among the pairs whose progeny total stays within 65.
 */
package ixleRix;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static dratenix.OptimumAssert.subsets;
import static org.junit.Assert.assertEquals;

import dratenix.MSSearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Set;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;
import org.junit.Test;

public class IxleRixFactoryTest {

    @Test
    public void searchFindsTheBestMinorAlleleFrequencyScoreWithinTheBudget() throws Exception {
        // crossing combinations {id, parent 1, parent 2, number of progenies}
        double[][] crosses = {{1, 1, 2, 10}, {2, 1, 3, 20}, {3, 1, 4, 30}, {4, 2, 3, 40}, {5, 2, 4, 50}, {6, 3, 4, 60}};
        // The four parents' frequencies 0.1 to 0.4, six crosses and a budget of 65 progenies.
        IxleRixData data = IxleRixData.createIxleRixData(new double[]{0.1, 0.2, 0.3, 0.4}, crosses, 65);
        SingleSubsetProblemParameters problemParameters = new SingleSubsetProblemParameters(data, 2);

        Search<SubsetSolution> search = IxleRixFactory.createMAFSearch(problemParameters, new MSSearchParameters(steps(2000), 1));
        // Pairs above 65, such as crosses 2 and 5 (20 + 50 = 70), are invalid and do not count
        // toward the optimum.
        SubsetSolution best = assertFindsOptimum(search, subsets(data.getIDs(), 2));
        // all four parents take 70 progenies; the best three, parents 1, 3 and 4, come from crosses 2 and 3 (50)
        assertEquals(Set.of(1, 2), best.getSelectedIDs());
        // IDs 1 and 2 are crosses 2 and 3, which cover parents 1, 3 and 4; their frequencies 0.1 +
        // 0.3 + 0.4 sum to 0.8.
        assertEquals(0.8, data.getGapdMinorAllelesFrequencyScore(best.getSelectedIDs()), 1e-12);
    }
}
