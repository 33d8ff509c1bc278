/*
 * Runs the Obs analysis with two Metropolis temperatures, three runs each, and checks the shape of
 * the results. In each run the recorded values must strictly rise and match the times in count.
 * The best found value must equal the optimum over all valid pairs.
 */
package evdeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dratenix.AnalysisParameters;
import dratenix.MSAnalysisParameters;
import dratenix.MSSearchParameters;
import dratenix.OptimumAssert;
import dratenix.SingleSubsetProblemParameters;

import java.util.Set;

import org.jamesframework.core.problems.Problem;
import org.jamesframework.core.subset.SubsetSolution;
import org.jamesframework.ext.analysis.AnalysisResults;
import org.jamesframework.ext.analysis.SearchRunResults;
import org.junit.Test;

public class ObsAnalysisTest {

    @Test
    public void analysisRunsEachTemperatureTheGivenNumberOfTimes() throws Exception {
        ObsData data = ObsFactoryTest.data("TRUE", new int[]{0});
        SingleSubsetProblemParameters problemParameters = new SingleSubsetProblemParameters(data, 2);
        MSSearchParameters searchParameters = new MSSearchParameters(OptimumAssert.steps(400), 10);
        // The 3 is the run count checked below; the problem and search IDs are the keys of the
        // results.
        AnalysisParameters analysisData = new AnalysisParameters(1, 2, 3, new String[]{"Problem 1"}, new String[]{"Hot", "Cold"});
        ObsAnalysis analysis = new ObsAnalysis();

        AnalysisResults<SubsetSolution> results = analysis.getAnalysisResults(
                analysis.getAnalysis(problemParameters, searchParameters, new MSAnalysisParameters(analysisData, new double[]{8.0, 0.5})));

        // The search is built only to reach its problem, whose validate and evaluate give the
        // reference optimum.
        Problem<SubsetSolution> problem = ObsFactory.createSearch(problemParameters, searchParameters).getProblem();
        double optimum = Double.NEGATIVE_INFINITY;
        // With inclusion set {0}, pairs without ID 0 fail validation and are left out of the
        // maximum.
        for (SubsetSolution pair : OptimumAssert.subsets(data.getIDs(), 2)) {
            if (problem.validate(pair).passed()) {
                optimum = Math.max(optimum, problem.evaluate(pair).getValue());
            }
        }
        assertEquals(Set.of("Problem 1"), results.getProblemIDs());
        for (String searchId : new String[]{"Hot", "Cold"}) {
            assertEquals(3, results.getNumRuns("Problem 1", searchId));
            for (int r = 0; r < 3; r++) {
                SearchRunResults<SubsetSolution> run = results.getRun("Problem 1", searchId, r);
                double[] values = analysis.getRunValues(run);
                assertEquals(values.length, analysis.getRunTimes(run).length);
                for (int v = 1; v < values.length; v++) {
                    // Strict, so a recorded value that repeats the previous one fails the test.
                    assertTrue("values improve", values[v] > values[v - 1]);
                }
                assertTrue(problem.validate(run.getBestSolution()).passed());
                assertEquals(problem.evaluate(run.getBestSolution()).getValue(), analysis.getBestFoundValue(run), 1e-12);
                assertEquals(optimum, analysis.getBestFoundValue(run), 1e-12);
            }
        }
    }
}
