/*
 * Tests the BelreLor search and objective on small score tables. Both search kinds must reach the
 * best of all 24 orders of four individuals. The objective must leave a missing score out of both
 * the environment sums and the gradient sums.
 */
package belreLor;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static org.junit.Assert.assertEquals;

import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jamesframework.core.search.Search;
import org.junit.Test;

public class BelreLorFactoryTest {

    // the example's scores: rows individuals, columns environments, 999999 missing
    private final BelreLorProblemParameters problemParameters = BelreLorProblemParameters.createBelreLorProblemParameters(
            BelreLorData.createBelreLorData(new double[][]{{0, 999999, 0}, {0.0714, 0, 0.2500}, {0.7143, 0.2500, 0.4167}, {1, 1, 1}},
                    new double[]{0.5, 0.5}));

    @Test
    public void metropolisAndParallelTemperingFindTheBestOrder() throws Exception {
        List<BelreLorSolution> orders = new ArrayList<>();
        // Fills orders with all 4! = 24 orders of the four individuals; assertFindsOptimum
        // compares each search's best against these.
        permutations(new ArrayList<>(), orders);

        Search<BelreLorSolution> metropolis = BelreLorFactory.createSearch(problemParameters, new MSSearchParameters(steps(2000), 5));
        assertFindsOptimum(metropolis, orders);
        Search<BelreLorSolution> tempering = BelreLorFactory.createSearch(problemParameters, new PTSearchParameters(steps(5), 4, 0.001, 5));
        assertFindsOptimum(tempering, orders);
    }

    @Test
    public void missingScoresAreSkipped() {
        // individual 0 misses environment 2, so its gradient is missing too:
        // environments |0-1| + |1-3| + |2-3| = 4, scaled by 1/2; gradients |0-1| = 1, scaled by 1 missing / 1 missing
        BelreLorData data = new BelreLorData(new double[][]{{0, 999999}, {1, 2}, {3, 3}}, new double[]{0.5, 0.5});
        // Order 0, 1, 2 visits the individuals in ID order, so the consecutive pairs are (0, 1)
        // and (1, 2).
        double value = new BelreLorObjective().evaluate(new BelreLorSolution(Arrays.asList(0, 1, 2)), data).getValue();
        // The weights 0.5 and 0.5 on the environment term 2 and the gradient term 1 give 1.5.
        assertEquals(0.5 * 2 + 0.5 * 1, value, 1e-12);
    }

    /**
     * Recursive backtracking: each unused index is appended, explored and removed again, so prefix
     * is restored for the next choice. A full prefix is copied before it is stored because prefix
     * keeps changing.
     */
    private static void permutations(List<Integer> prefix, List<BelreLorSolution> orders) {
        if (prefix.size() == 4) {
            orders.add(new BelreLorSolution(new ArrayList<>(prefix)));
        }
        // Once prefix holds 4 entries every index is already contained, so this loop adds nothing
        // and the recursion ends there.
        for (int i = 0; i < 4; i++) {
            if (!prefix.contains(i)) {
                prefix.add(i);
                permutations(prefix, orders);
                prefix.remove(prefix.size() - 1);
            }
        }
    }
}
