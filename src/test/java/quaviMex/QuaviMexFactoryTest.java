/*
 * Runs the QuaviMex search on six marker values with position 2 forced into the selection,
 * choosing 3 markers, and checks that it finds the best of all 3-subsets and exactly the expected
 * set and score.
 */
package quaviMex;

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

public class QuaviMexFactoryTest {

    @Test
    public void searchFindsTheMarkersFurthestApartHoldingTheInclusionSet() throws Exception {
        // IDs follow the array positions, so the inclusion set {2} is the marker of value 90.
        QuaviMexData data = new QuaviMexData(new double[]{46, 72, 90, 51, 8, 27}, new int[]{2});
        SingleSubsetProblemParameters problemParameters = new SingleSubsetProblemParameters(data, 3);

        Search<SubsetSolution> search = QuaviMexFactory.createSearch(problemParameters, new MSSearchParameters(steps(2000), 15));
        SubsetSolution best = assertFindsOptimum(search, subsets(data.getIDs(), 3));
        // 90, 51 and 8: smallest distance 39 (51 to 90)
        assertEquals(Set.of(2, 3, 4), best.getSelectedIDs());
        // The other gaps, 43 from 8 to 51 and 82 from 8 to 90, are larger, so the score is 39.
        assertEquals(39, data.getSolutionObjectiveScore(best.getSelectedIDs()), 1e-12);
    }
}
