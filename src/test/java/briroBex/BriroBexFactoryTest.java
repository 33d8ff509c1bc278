/*
 * Tests BriroBex on five parents whose hybrid values are sums of the parents' additive values. The
 * first test enumerates every pair of pools that keeps the fixed parent. Each search kind must
 * reach that optimum and return the expected pools. The second test checks the estimates for a
 * parent pair that has no recorded hybrid.
 */
package briroBex;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static org.junit.Assert.assertEquals;

import dratenix.MSSearchParameters;
import dratenix.MultiSubsetProblemParameters;
import dratenix.MultiSubsetSolution;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jamesframework.core.search.Search;
import org.junit.Test;

public class BriroBexFactoryTest {

    /**
     * Additive values of parents 0 to 4; parents with larger entries give better hybrids.
     */
    private static final double[] GCA = {1, 5, 4, 3, 2};

    @Test
    public void eachSearchFindsTheBestPoolsKeepingFixedParentsAndConstraints() throws Exception {
        // hybrids of every pair of parents, model F1 = GCA + GCA
        String[][] hybrids = new String[10][];
        // h counts hybrids: the 5 choose 2 = 10 parent pairs fill the array exactly, with IDs 0 to
        // 9.
        int h = 0;
        for (int p1 = 0; p1 < 5; p1++) {
            for (int p2 = p1 + 1; p2 < 5; p2++) {
                // The post-increment runs after the ID string is built, so row h gets ID h; the
                // fifth column is the summed additive value.
                hybrids[h] = new String[]{"" + h++, "" + p1, "" + p2, "0", "" + (GCA[p1] + GCA[p2]), "0"};
            }
        }
        // parent 0 is fixed in pool 1; parent 1 has type X, which pool 2 excludes
        String[][] parents = {{"0", "1", "1", "1", ""}, {"1", "5", "1", "", "X"}, {"2", "4", "1", "", ""},
            {"3", "3", "1", "", ""}, {"4", "2", "1", "", ""}};
        BriroBexData data = BriroBexData.createBriroBexData(hybrids, parents, new String[]{"type"}, new double[0][],
                new String[][]{{"type", "X", ""}}, 2, 1, new double[]{0, 1, 0, 0, 0}, new int[]{0, 3}, new int[]{4});
        // Pool 1 takes two parents and pool 2 takes one.
        MultiSubsetProblemParameters problemParameters = MultiSubsetProblemParameters.createMultiSubsetProblemParameters(data, new int[]{2, 1});

        // pools {0, x} and {y}: the mean model F1 across the pools is mean GCA of pool 1 + GCA of y
        List<MultiSubsetSolution> pools = new ArrayList<>();
        // x is fixed parent 0's partner in pool 1 and y is pool 2's only parent, both drawn from
        // parents 1 to 4 and distinct, which gives 4 * 3 = 12 candidates. Candidates with parent 1
        // in pool 2 break the type constraint, so assertFindsOptimum skips them.
        for (int x = 1; x < 5; x++) {
            for (int y = 1; y < 5; y++) {
                if (y != x) {
                    Map<Integer, Set<Integer>> selected = new HashMap<>();
                    selected.put(1, new HashSet<>(List.of(0, x)));
                    selected.put(2, new HashSet<>(List.of(y)));
                    pools.add(new MultiSubsetSolution(data.getIDs(), selected.keySet(), selected));
                }
            }
        }
        // Parent 1 (value 5) can only join pool 1, because pool 2 excludes its type. Pool 2 then
        // takes parent 2, the next best with value 4.
        Map<Integer, Set<Integer>> expected = Map.of(1, Set.of(0, 1), 2, Set.of(2));

        // Each search must reach the enumerated optimum and must also return exactly the expected
        // pools.
        Search<MultiSubsetSolution> metropolis = BriroBexFactory.createSearch(problemParameters, new MSSearchParameters(steps(2000), 1));
        assertEquals(expected, assertFindsOptimum(metropolis, pools).getDataIDsPerPool());
        Search<MultiSubsetSolution> descent = BriroBexFactory.createSearch(problemParameters, new RDSearchParameters(steps(2000)));
        assertEquals(expected, assertFindsOptimum(descent, pools).getDataIDsPerPool());
        Search<MultiSubsetSolution> tempering = BriroBexFactory.createSearch(problemParameters, new PTSearchParameters(steps(5), 4, 0.01, 1));
        assertEquals(expected, assertFindsOptimum(tempering, pools).getDataIDsPerPool());
    }

    @Test
    public void aPairWithoutAKnownHybridTakesTheMeanOfItsParentsHybrids() {
        // hybrids 0 x 1 and 0 x 3; parent 2 is in none
        String[][] hybrids = {{"0", "0", "1", "1", "0", "4"}, {"1", "0", "3", "3", "0", "8"}};
        // Parents 0 to 3; the third column gives parents 0 and 2 the values 2 and 4 that the
        // heterosis check uses.
        String[][] parents = {{"0", "1", "2", ""}, {"1", "1", "2", ""}, {"2", "1", "4", ""}, {"3", "1", "2", ""}};
        BriroBexData data = BriroBexData.createBriroBexData(hybrids, parents, null, new double[0][], new String[0][], 1, 1,
                new double[]{0, 0, 0, 1, 0}, new int[]{0}, new int[]{2});
        assertEquals(2, data.getSCA(0, 2), 1e-12);
        // Parent 2 has no hybrids, so pair 2 x 0 takes the mean of parent 0's hybrid values 4 and
        // 8, which is 6.
        assertEquals(6, data.getAdjF1(2, 0), 1e-12);
        // Mid-parent heterosis subtracts the mean of the parent values 2 and 4 from that F1: 6 - 3
        // = 3.
        assertEquals(6 - 0.5 * (2 + 4), data.getMidParentHeterosis(0, 2), 1e-12);
    }
}
