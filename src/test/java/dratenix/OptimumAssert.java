package dratenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jamesframework.core.problems.Problem;
import org.jamesframework.core.problems.sol.Solution;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;

/**
 * Test helper: runs a search and checks its best solution against all candidate solutions of an instance
 * small enough to enumerate.
 */
public class OptimumAssert {

    /** Stop criteria for tests: the step limit ends the search, the times are ample. */
    public static SearchParameters steps(int maximumNumberSteps) {
        return new SearchParameters(600000, 600000, maximumNumberSteps);
    }

    /**
     * Runs the search and asserts that its best solution is valid and as good as the best valid candidate.
     *
     * @return the best solution found
     */
    public static <S extends Solution> S assertFindsOptimum(Search<S> search, List<S> candidates) {
        search.start();
        Problem<S> problem = search.getProblem();
        // Start beyond any value so the first valid candidate sets the optimum; if no candidate is
        // valid it stays infinite and the check fails.
        double optimum = problem.isMinimizing() ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        for (S candidate : candidates) {
            // Invalid candidates cannot set the optimum the search is held to.
            if (problem.validate(candidate).passed()) {
                double value = problem.evaluate(candidate).getValue();
                optimum = problem.isMinimizing() ? Math.min(optimum, value) : Math.max(optimum, value);
            }
        }
        S best = search.getBestSolution();
        assertTrue("best solution " + best + " is valid", problem.validate(best).passed());
        // Checks both the value the search reports and a fresh evaluation of its best solution.
        assertEquals(optimum, search.getBestSolutionEvaluation().getValue(), 1e-9);
        assertEquals(optimum, problem.evaluate(best).getValue(), 1e-9);
        // Disposed only after every check has read the search.
        search.dispose();
        return best;
    }

    /** All subset solutions of the given IDs that select the given number of IDs. */
    public static List<SubsetSolution> subsets(Set<Integer> ids, int size) {
        List<Integer> list = new ArrayList<>(ids);
        List<SubsetSolution> subsets = new ArrayList<>();
        // 2^n masks are scanned, and 1 << size needs fewer than 31 IDs; bit i selects list.get(i).
        for (int mask = 0; mask < 1 << list.size(); mask++) {
            if (Integer.bitCount(mask) == size) {
                Set<Integer> selected = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    if ((mask >> i & 1) == 1) {
                        selected.add(list.get(i));
                    }
                }
                subsets.add(new SubsetSolution(ids, selected));
            }
        }
        return subsets;
    }
}
