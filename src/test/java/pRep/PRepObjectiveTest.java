/*
 * Checks PRepObjective against an independent calculation of the average pairwise variance built
 * with Commons Math, on a 16-plot design. The design is checked on its own, during a Metropolis
 * search started from it, across several designs evaluated in a row, and through a series of plot
 * swaps where one is undone. setUp rebuilds the data before each test, and INITIAL_DESIGN is the
 * reference layout every test starts from or compares against.
 */
package pRep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dratenix.ExcelReader;
import dratenix.MSSearchParameters;
import dratenix.OptimumAssert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.junit.Before;
import org.junit.Test;

public class PRepObjectiveTest {

    // the drivers' 16 plots in 4 blocks of 4: entries 1 to 5 replicated, 6 to 11 not
    private static final List<Integer> INITIAL_DESIGN = List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 5, 1, 2, 3, 4);

    private PRepData data;
    private final PRepObjective objective = new PRepObjective();

    @Before
    public void setUp() throws Exception {
        // Only column 3 is filled, with the entry number of each plot; columns 0 to 2 stay 0.
        double[][] initialDesignTable = new double[16][4];
        for (int plot = 0; plot < 16; plot++) {
            initialDesignTable[plot][3] = INITIAL_DESIGN.get(plot);
        }
        // A diagonal of 2 is set for the 11 entries and the rest stays 0; averagePairwiseVariance
        // reads only the top-left t by t block of this 16 by 16 array.
        double[][] GTInvmatrix = new double[16][16];
        for (int t = 0; t < 11; t++) {
            GTInvmatrix[t][t] = 2;
        }
        data = PRepData.createPRepData(new int[]{1, 2, 3, 4, 5}, new int[]{6, 7, 8, 9, 10, 11}, new int[]{4, 1, 1, 4},
                initialDesignTable, ExcelReader.JavaNumericTable("src/main/resources/pRepSmatrix.csv", 16, 16), GTInvmatrix);
    }

    /** 2 / (t - 1) (trace(C^-1) - 1'C^-1 1 / t) with C = T'ST + G, T from the design's own entries */
    private double averagePairwiseVariance(List<Integer> entries) {
        int t = data.getNumberTreatmentsTotal();
        // T is the plot by treatment incidence matrix: the entry e in a plot sets column e - 1, so
        // entries must run from 1 to t.
        RealMatrix T = new Array2DRowRealMatrix(entries.size(), t);
        for (int plot = 0; plot < entries.size(); plot++) {
            T.setEntry(plot, entries.get(plot) - 1, 1);
        }
        // getSubMatrix takes inclusive bounds, so 0 to t - 1 gives exactly the t by t block that
        // matches T'ST.
        RealMatrix C = T.transpose().multiply(new Array2DRowRealMatrix(data.getSmatrix())).multiply(T)
                .add(new Array2DRowRealMatrix(data.getGTInvmatrix()).getSubMatrix(0, t - 1, 0, t - 1));
        RealMatrix inverse = MatrixUtils.inverse(C);
        double sum = 0;
        // Adding up every element of the inverse gives 1'C^-1 1.
        for (double[] row : inverse.getData()) {
            sum += Arrays.stream(row).sum();
        }
        // For example, if C^-1 were the 11 by 11 identity, trace and sum are both 11, giving 2 /
        // 10 * (11 - 1 ) = 2.
        return 2.0 / (t - 1) * (inverse.getTrace() - sum / t);
    }

    private double evaluate(PRepSolution design) {
        return objective.evaluate(design, data).getValue();
    }

    @Test
    public void searchImprovesTheInitialDesignWithinBlocks() throws Exception {
        PRepProblemParameters problemParameters = PRepProblemParameters.createPRepProblemParameters(data);
        MetropolisSearch<PRepSolution> search = (MetropolisSearch<PRepSolution>) PRepFactory.createSearch(problemParameters,
                new MSSearchParameters(OptimumAssert.steps(300), 0.0001), new PRepSolution(new PRepSolution(new int[2])));
        search.start();

        // At least one rejected move makes sure the search's value was also read after a move was
        // undone.
        assertTrue("moves were rejected", search.getNumRejectedMoves() > 0);
        List<Integer> best = search.getBestSolution().getEntries();
        assertEquals(averagePairwiseVariance(best), search.getBestSolutionEvaluation().getValue(), 1e-9);
        assertTrue(search.getBestSolutionEvaluation().getValue() < averagePairwiseVariance(INITIAL_DESIGN));
        // No block of INITIAL_DESIGN repeats an entry, so equal sets mean each block of the best
        // design is a reordering of the same block in the initial design.
        for (int block = 0; block < 4; block++) {
            assertEquals(new HashSet<>(INITIAL_DESIGN.subList(4 * block, 4 * block + 4)), new HashSet<>(best.subList(4 * block, 4 * block + 4)));
        }
    }

    @Test
    public void eachDesignGetsItsOwnValue() {
        // designs of the objective's example, evaluated one after another
        List<List<Integer>> designs = List.of(INITIAL_DESIGN,
                List.of(1, 2, 3, 4, 6, 7, 5, 8, 9, 5, 10, 11, 4, 1, 2, 3),
                List.of(1, 2, 3, 4, 6, 7, 5, 8, 3, 4, 1, 2, 5, 9, 10, 11),
                List.of(4, 2, 3, 1, 6, 5, 7, 8, 9, 10, 5, 11, 4, 3, 2, 1),
                List.of(4, 3, 2, 1, 6, 5, 7, 8, 9, 10, 5, 11, 3, 1, 4, 2));
        // The set must end up with one value per design, so no two of the five designs may
        // evaluate to the same number.
        HashSet<Double> values = new HashSet<>();
        for (List<Integer> design : designs) {
            // Each design is copied into an ArrayList because lists from List.of reject changes.
            double value = evaluate(new PRepSolution(new ArrayList<>(design)));
            assertEquals(averagePairwiseVariance(design), value, 1e-9);
            values.add(value);
        }
        assertEquals(designs.size(), values.size());
    }

    @Test
    public void valueAfterASwapEqualsTheFullValueAlsoAfterARejectedMove() {
        PRepSolution design = new PRepSolution(new ArrayList<>(INITIAL_DESIGN));
        // the factory's first evaluation: plot 0 swapped with itself
        design.setCurrentSwappedPlots(new int[]{0, 0});
        assertEquals(averagePairwiseVariance(design.getEntries()), evaluate(design), 1e-9);

        // Each pair stays inside one block of 4 plots: block 0, block 1 and block 3.
        int[][] swaps = {{0, 1}, {4, 6}, {12, 14}};
        for (int s = 0; s < swaps.length; s++) {
            PRepSolutionMove move = new PRepSolutionMove(swaps[s][0], swaps[s][1]);
            // The recorded swapped plots are set to the same pair the move swaps, before the move
            // is applied.
            design.setCurrentSwappedPlots(swaps[s]);
            move.apply(design);
            assertEquals(averagePairwiseVariance(design.getEntries()), evaluate(design), 1e-9);
            // Only the first move is undone after its check, so the next swap starts from the
            // restored design and must still match a full recalculation.
            if (s == 0) {
                move.undo(design); // rejected
            }
        }
    }
}
