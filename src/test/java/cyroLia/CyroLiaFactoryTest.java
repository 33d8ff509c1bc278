/*
 * Tests the CyroLia marker search against every subset of three markers. The first test builds two
 * 100 cM chromosomes from raw positions and runs random descent. The second reads a fixed marker
 * from string rows; each search kind must keep that marker and return the expected set.
 */
package cyroLia;

import static dratenix.OptimumAssert.assertFindsOptimum;
import static dratenix.OptimumAssert.steps;
import static dratenix.OptimumAssert.subsets;
import static org.junit.Assert.assertEquals;

import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;
import org.junit.Test;

public class CyroLiaFactoryTest {

    @Test
    public void searchChoosesTheEvenlySpreadMarkersOfTheExample() throws Exception {
        // the example's two chromosomes of 100 cM
        double[][] positions = {{77.9, 26.8, 37.2, 38.0, 40.4, 77.3, 13.9, 76.4, 13.5, 26.9},
            {40.2, 33.4, 48.4, 20.5, 91.3, 46.5, 45.2, 47.3, 9.6, 94.7}};
        ArrayList<CyroLiaChromosome> chromosomes = new ArrayList<>();
        for (double[] chromosome : positions) {
            // A TreeSet per chromosome keeps the markers ordered, so CyroLiaMarker must be
            // comparable. All positions here are distinct, so none are dropped as duplicates.
            TreeSet<CyroLiaMarker> markers = new TreeSet<>();
            for (double position : chromosome) {
                markers.add(new CyroLiaMarker(position));
            }
            chromosomes.add(new CyroLiaChromosome("", 100, markers));
        }
        CyroLiaData data = new CyroLiaData(chromosomes);
        SingleSubsetProblemParameters problemParameters = new SingleSubsetProblemParameters(data, 3);

        // 20 markers give C(20, 3) = 1140 candidate subsets, and random descent gets 20000 steps.
        Search<SubsetSolution> search = CyroLiaFactory.createSearch(problemParameters, new RDSearchParameters(steps(20000)));
        assertFindsOptimum(search, subsets(data.getIDs(), 3));
    }

    @Test
    public void everySearchKeepsTheFixedMarker() throws Exception {
        // marker 80 on chromosome 1 is fixed: ID 4
        CyroLiaData data = CyroLiaData.createCyroLiaData(new String[][]{{"1", "10", "0"}, {"1", "20", "0"}, {"1", "30", "0"},
            {"1", "55", "0"}, {"1", "80", "1"}, {"2", "5", "0"}, {"2", "50", "0"}, {"2", "90", "0"}},
                new String[][]{{"1", "100"}, {"2", "100"}});
        // Rows give chromosome, position and fixed flag. Only the row at position 80 on chromosome
        // 1 has flag 1, and IDs follow row order, so ID 4 is the only fixed ID.
        assertEquals(Set.of(4), data.getFixedIDs());
        SingleSubsetProblemParameters problemParameters = SingleSubsetProblemParameters.createSingleSubsetProblemParameters(data, 3);
        // the best sets that hold the fixed marker ({2, 3, 6} is better, without it)
        List<SubsetSolution> withFixed = subsets(data.getIDs(), 3).stream()
                .filter(s -> s.getSelectedIDs().contains(4)).collect(Collectors.toList());
        // Positions 30 and 80 on chromosome 1 and 50 on chromosome 2.
        Set<Integer> expected = Set.of(2, 4, 6);

        // The candidates are filtered to sets that hold ID 4. Each search must therefore reach the
        // best set that keeps the fixed marker, not the better set {2, 3, 6} that lacks it.
        Search<SubsetSolution> metropolis = CyroLiaFactory.createSearch(problemParameters, new MSSearchParameters(steps(2000), 0.1));
        assertEquals(expected, assertFindsOptimum(metropolis, withFixed).getSelectedIDs());
        Search<SubsetSolution> descent = CyroLiaFactory.createSearch(problemParameters, new RDSearchParameters(steps(2000)));
        assertEquals(expected, assertFindsOptimum(descent, withFixed).getSelectedIDs());
        Search<SubsetSolution> tempering = CyroLiaFactory.createSearch(problemParameters, new PTSearchParameters(steps(5), 4, 0.001, 0.1));
        assertEquals(expected, assertFindsOptimum(tempering, withFixed).getSelectedIDs());
    }
}
