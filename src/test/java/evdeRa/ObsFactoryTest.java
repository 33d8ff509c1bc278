/*
 * Tests the Obs search and objective on five offspring of four parents. Every search kind must
 * reach the best valid pair and keep the included offspring 0. The objective must equal the
 * weighted mean trait value minus the weighted genetic similarity, with a penalty when a parent is
 * paired with itself.
 */
package evdeRa;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static dratenix.OptimumAssert.subsets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.List;
import java.util.Set;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;
import org.junit.Test;

public class ObsFactoryTest {

    // the examples' data: offspring {id, parent 1, parent 2, trait value} of 4 parents
    static final double[][] OFFSPRING = {{1, 1, 2, 0.6}, {2, 1, 3, 0.5}, {4, 2, 3, 0.7}, {5, 2, 4, 0.5}, {6, 3, 4, 0.4}};
    /**
     * One entry per parent pair, in the order 1-2, 1-3, 1-4, 2-3, 2-4, 3-4, as the similarity test
     * reads them.
     */
    static final double[] SIMILARITY = {1.0, 0.33333, 0.0, 0.6666667, 0.166666667, 0.83333333};
    static final double[][] G = {{1.8, 0.7, 1.2, 0.4}, {0.7, 2.0, 0.9, 0.6}, {1.2, 0.9, 1.9, 0.15}, {0.4, 0.6, 0.15, 2.4}};

    /**
     * Also used by ObsAnalysisTest; only the inbreeding flag and the inclusion set vary.
     */
    static ObsData data(String inbreedingCoefficient, int[] inclusionSet) {
        // The 0.5 weights both the trait mean and the similarity, and 1.08 is the penalty for a
        // parent paired with itself, as the similarity test shows.
        return ObsData.createObsData(4, OFFSPRING, SIMILARITY, 0.5, 1.08, inbreedingCoefficient, G, 200, 2, inclusionSet);
    }

    @Test
    public void everySearchFindsTheBestOffspringHoldingTheInclusionSet() throws Exception {
        ObsData data = data("TRUE", new int[]{0});
        SingleSubsetProblemParameters problemParameters = SingleSubsetProblemParameters.createSingleSubsetProblemParameters(data, 2);
        List<SubsetSolution> pairs = subsets(data.getIDs(), 2);

        Search<SubsetSolution> metropolis = ObsFactory.createSearch(problemParameters, new MSSearchParameters(steps(1000), 5));
        assertTrue(assertFindsOptimum(metropolis, pairs).getSelectedIDs().contains(0));
        Search<SubsetSolution> descent = ObsFactory.createSearch(problemParameters, new RDSearchParameters(steps(1000)));
        assertTrue(assertFindsOptimum(descent, pairs).getSelectedIDs().contains(0));
        Search<SubsetSolution> tempering = ObsFactory.createSearch(problemParameters, new PTSearchParameters(steps(5), 4, 0.001, 9));
        assertTrue(assertFindsOptimum(tempering, pairs).getSelectedIDs().contains(0));
    }

    @Test
    public void geneticSimilarityIsSubtractedFromTheMeanTraitValue() {
        // offspring 0 (parents 1, 2) and 1 (parents 1, 3): their own similarities 1.0 and 0.33333; between their parents
        // 1-1 replicated (penalty 1.08), 1-3 0.33333, 2-1 1.0, 2-3 0.6666667, over 2 (n - 1); all over 2 n
        double similarity = ((1.0 + 0.33333) + (1.08 + 0.33333 + 1.0 + 0.6666667) / 2) / 4;
        // Offspring 0 and 1 out of IDs 0 to 4, with inbreeding flag FALSE and no inclusion set.
        double value = new ObsObjective().evaluate(new SubsetSolution(Set.of(0, 1, 2, 3, 4), Set.of(0, 1)), data("FALSE", null)).getValue();
        // The trait mean is (0.6 + 0.5) / 2 = 0.55, and both terms are weighted by 0.5.
        assertEquals(0.5 * (0.6 + 0.5) / 2 - 0.5 * similarity, value, 1e-12);
    }
}
