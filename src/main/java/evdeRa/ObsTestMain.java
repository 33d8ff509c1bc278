/*
 * A JUnit test builds a small fixed breeding data set, wraps it in problem and search parameter
 * objects, runs a parallel-tempering subset search created by ObsFactory, and prints the results.
 * setUp runs before each test method and rebuilds inputData and every parameter object, so
 * testSearch always starts from fresh state. An inner listener is attached before the search
 * starts and prints each new best solution as it is found. The final report gives the time of the
 * last improvement as total runtime minus time without improvement; for example, 500 ms minus 50
 * ms is 450 ms.
 */
package evdeRa;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.sol.Solution;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.listeners.SearchListener;
import org.jamesframework.core.subset.SubsetSolution;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/* ---------------------------------------------------------------------------- 
 * Test case - show how to run a search based on user specified values
 * ---------------------------------------------------------------------------
 */
public class ObsTestMain {

    // input data
    private ObsData inputData;

    // problem parameters and search parameters input objects (and their parts)
    private SingleSubsetProblemParameters problemParameters;
    /**
     * One termination object is shared by all three algorithm-specific parameter objects, so
     * changing it affects every one of them.
     */
    private SearchParameters searchTerminationCriteria;
    private MSSearchParameters MSSearchData;
    private RDSearchParameters RDSearchData;
    private PTSearchParameters PTSearchData;

    /**
     * The objective is assigned in setUp and is not read by testSearch.
     */
    private ObsObjective objective;

    // Init tests------------------------------------------------------
    @BeforeClass
    public static void setUpClass() {
        // Runs once before any test in the class, not once per test.
        System.out.println("# Testing Obs...");
    }

    @AfterClass
    public static void tearDownClass() {
        // Runs once after all tests in the class have finished.
        System.out.println("# Done testing Obs");
    }

    @Before
    public void setUp() {
        // create objective
        objective = new ObsObjective();
        // Create data variables
        int breedingPopulationSize = 4;
        // The pair count is n(n-1)/2; with a population of 4 that is 4*3/2 = 6, which sizes the
        // similarity array filled at indexes 0 to 5 below.
        int O_T = breedingPopulationSize * (breedingPopulationSize - 1) / 2;
        // There are five phenotype rows, each with four columns, and every cell is set explicitly
        // below.
        int O_F = 5;
        double[][] offspringPhenotypeSimplified = new double[O_F][4];
        double[] parentsGeneticSimilarityArray = new double[O_T];
        int[] inclusionSet = null;
        offspringPhenotypeSimplified[0][0] = 1.0;
        offspringPhenotypeSimplified[0][1] = 1.0;
        offspringPhenotypeSimplified[0][2] = 2.0;
        offspringPhenotypeSimplified[0][3] = 0.6;
        offspringPhenotypeSimplified[1][0] = 2.0;
        offspringPhenotypeSimplified[1][1] = 1.0;
        offspringPhenotypeSimplified[1][2] = 3.0;
        offspringPhenotypeSimplified[1][3] = 0.5;
        offspringPhenotypeSimplified[2][0] = 4.0;
        offspringPhenotypeSimplified[2][1] = 2.0;
        offspringPhenotypeSimplified[2][2] = 3.0;
        offspringPhenotypeSimplified[2][3] = 0.7;
        offspringPhenotypeSimplified[3][0] = 5.0;
        offspringPhenotypeSimplified[3][1] = 2.0;
        offspringPhenotypeSimplified[3][2] = 4.0;
        offspringPhenotypeSimplified[3][3] = 0.5;
        offspringPhenotypeSimplified[4][0] = 6.0;
        offspringPhenotypeSimplified[4][1] = 3.0;
        offspringPhenotypeSimplified[4][2] = 4.0;
        offspringPhenotypeSimplified[4][3] = 0.4;
        parentsGeneticSimilarityArray[0] = 1.0;
        parentsGeneticSimilarityArray[1] = 0.33333;
        parentsGeneticSimilarityArray[2] = 0.0;
        parentsGeneticSimilarityArray[3] = 0.6666667;
        parentsGeneticSimilarityArray[4] = 0.166666667;
        parentsGeneticSimilarityArray[5] = 0.83333333;
        // The solution size is passed to both ObsData and the problem parameters, and a size of 2
        // is what lets the report read indexes 0 and 1 of the R IDs.
        int solutionSize = 2;
        double geneticSimilarityWeight = 0.5;
        double penaltyReplicatedIndividuals = 1.08;
        int maxSearchTime = 500;
        int timeWithoutImprovement = 50;
        int maxNumberSteps = 1000000;
        // for simulated annealing
        double initialTemperatureMS = 5.0;
        // for parallel tempering
        int numberProcessorsPT = 6;
        // Parallel tempering receives a count of 6 and a temperature range whose upper bound (9.0)
        // is well above its lower bound (0.001).
        double finalTemperaturePT = 0.001;
        double initialTemperaturePT = 9.0;
        // for data
        String inbreedingCoefficient = "TRUE";
        // The matrix is 4 by 4, matching breedingPopulationSize, and is mirrored across its
        // diagonal; for example, [0][2] and [2][0] are both 1.2.
        double[][] GMatrix = {{1.8, 0.7, 1.2, 0.4}, {0.7, 2.0, 0.9, 0.6}, {1.2, 0.9, 1.9, 0.15}, {0.4, 0.6, 0.15, 2.4}};
        int inbreedingCoefficientBoundsEstimatorSampleSize = 200;
        inputData = new ObsData(breedingPopulationSize, offspringPhenotypeSimplified, parentsGeneticSimilarityArray, 
                geneticSimilarityWeight, penaltyReplicatedIndividuals, inbreedingCoefficient, GMatrix, 
                inbreedingCoefficientBoundsEstimatorSampleSize, solutionSize, inclusionSet);
        // Prints how many IDs ObsData reports after it is built, which helps show the data set is
        // non-empty before the search runs.
        System.out.println("Feasible data set size: " + inputData.getIDs().size());
        // Create input objects (and their parts)
        problemParameters = new SingleSubsetProblemParameters(inputData, solutionSize);
        // The termination limits are a maximum search time of 500, 50 without improvement, and at
        // most 1,000,000 steps.
        searchTerminationCriteria = new SearchParameters(maxSearchTime, timeWithoutImprovement, maxNumberSteps);
        MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperatureMS);
        RDSearchData = new RDSearchParameters(searchTerminationCriteria);
        PTSearchData = new PTSearchParameters(searchTerminationCriteria, numberProcessorsPT, finalTemperaturePT, initialTemperaturePT);
    }
    // ---------------------------------------------------------------------------
    // inner class representing event listener that prints best found solution 
    // whenever a new best is encountered
    public class ObsSearchProgress implements SearchListener<Solution> {

        /**
         * The search calls this callback each time it accepts a better solution, so the output
         * shows the sequence of improvements in order.
         */
        @Override
        public void newBestSolution(Search<? extends Solution> search, Solution newBestSolution, Evaluation newBestSolutionEvaluation, Validation newBestSolutionValidation) {
            // Both the solution and its evaluation are printed through their toString output.
            System.out.println(" >>> New best solution - " + newBestSolution + " with attainment value " + newBestSolutionEvaluation);
        }

    }
    // Test search-----------------------------------------------------
    @Test
    public void testSearch() throws FactoryException {
        // create the search
        Search<SubsetSolution> search = ObsFactory.createSearch(problemParameters, PTSearchData);
        // add event listener to the search
        ObsSearchProgress listener = new ObsSearchProgress();
        // The listener must be registered before start(), because start() runs the whole search
        // and only returns when it has finished.
        search.addSearchListener(listener);
        // run the search
        search.start();
        // report search results
        System.out.println("Total search run time: " + search.getRuntime() + " ms; Total number of moves: " + search.getSteps() + "; "
                + "Best solution found after " + (search.getRuntime() - search.getTimeWithoutImprovement()) + " ms");
        System.out.println("Best found solution - IDs: " + search.getBestSolution());
        System.out.println("Best found solution - Overall objective evaluation: " + search.getBestSolutionEvaluation());
        // The traits score and the genetic similarity score are computed separately by ObsData on
        // the best solution's selected IDs, apart from the combined evaluation printed above.
        System.out.println("Best found solution - Traits evaluation: " + inputData.getObsTraitsPhenotypeEvaluation(search.getBestSolution().getSelectedIDs()));
        System.out.println("Best found solution - Genetic similarity evaluation: " + inputData.getObsGeneticSimilarity(search.getBestSolution().getSelectedIDs()));
        // Reading indexes 0 and 1 assumes at least two selected IDs, which a solution size of 2
        // provides; getObsIdsR is called once for each index.
        System.out.println("Best found solution - IDs in R (first two): " + inputData.getObsIdsR(search.getBestSolution().getSelectedIDs())[0] + ", " + inputData.getObsIdsR(search.getBestSolution().getSelectedIDs())[1] + ", ....");
    }
}
