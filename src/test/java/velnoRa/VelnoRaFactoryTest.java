/*
 * Runs the inbreeding-coefficient search on six crosses, choosing 2 under a budget of 65
 * progenies, once minimising and once maximising. The expected coefficient is found by brute force
 * over every pair whose progenies fit the budget, and the search's best pair must reach it.
 */
package velnoRa;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static dratenix.OptimumAssert.subsets;
import static org.junit.Assert.assertEquals;

import dratenix.MSSearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Set;
import java.util.stream.DoubleStream;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;
import org.junit.Test;

public class VelnoRaFactoryTest {

    // crossing combinations {id, parent 1, parent 2, number of progenies}, and the example's G matrix
    private static final double[][] CROSSES = {{1, 1, 2, 10}, {2, 1, 3, 20}, {3, 1, 4, 30}, {4, 2, 3, 40}, {5, 2, 4, 50}, {6, 3, 4, 60}};
    private static final double[][] G = {{1.8, .6, .4, .3}, {.6, 1.9, .5, .35}, {.4, .5, 1.85, .55}, {.3, .35, .55, 1.95}};

    private void assertSearchFindsTheBestCoefficient(int ICObjectiveMaximisation) throws Exception {
        VelnoRaData data = VelnoRaData.createVelnoRaData(CROSSES, 65, G, ICObjectiveMaximisation);
        SingleSubsetProblemParameters problemParameters = new SingleSubsetProblemParameters(data, 2);
        Search<SubsetSolution> search = VelnoRaFactory.createICSearch(problemParameters, new MSSearchParameters(steps(2000), 1));
        Set<Integer> best = assertFindsOptimum(search, subsets(data.getIDs(), 2)).getSelectedIDs();

        // Only 6 of the 15 pairs fit within 65: for example 10 + 50 = 60 fits, and 20 + 50 = 70
        // does not.
        DoubleStream coefficientsWithinBudget = subsets(data.getIDs(), 2).stream().map(SubsetSolution::getSelectedIDs)
                .filter(ids -> data.getGapdSolutionTotalNumberProgenies(ids) <= 65).mapToDouble(data::getGapdInbreedingCoefficientScore);
        // A flag of 1 means the maximum is expected and any other value the minimum; getAsDouble
        // would throw if no pair fitted the budget.
        double expected = ICObjectiveMaximisation == 1 ? coefficientsWithinBudget.max().getAsDouble() : coefficientsWithinBudget.min().getAsDouble();
        // The coefficient is compared instead of the IDs, so a different pair with an equal
        // coefficient still passes.
        assertEquals(expected, data.getGapdInbreedingCoefficientScore(best), 1e-12);
    }

    @Test
    public void searchFindsTheSmallestInbreedingCoefficientWithinTheBudget() throws Exception {
        assertSearchFindsTheBestCoefficient(0);
    }

    @Test
    public void searchFindsTheLargestInbreedingCoefficientWhenAskedTo() throws Exception {
        assertSearchFindsTheBestCoefficient(1);
    }
}
