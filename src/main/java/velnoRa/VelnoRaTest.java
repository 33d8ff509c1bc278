package velnoRa;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Arrays;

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

public class VelnoRaTest {

    // class instances
    private VelnoRaData inputData; // contains the cross info; filled manually or read from R from a file
    private SingleSubsetProblemParameters problemParameters; // default parameters
    private SearchParameters searchTerminationCriteria; // local search algo complementary parameters
    private MSSearchParameters MSSearchData; // simulated annealing algo complementary parameters
    private VelnoRaObjectiveMax objective; // ICObjective (Alternatively, we might use an anonymous inner class)
    private VelnoRaConstraint constraint; // ICConstraint

    @BeforeClass
    public static void setUpClass() {
        System.out.println("# Testing Gapd IC...");
    }

    @AfterClass
    public static void tearDownClass() {
        System.out.println("# Done testing Gapd IC");
    }

    @Before
    public void setUp() {

        //> INPUT DATA
        // Input cross info
        double crossingCombinationsPopulationSizes[][] = new double[][]{
                //{crossId, parent1, parent2, expectedNumberCrossesPerMonth}
                {1d, 1d, 2d, 67d},
                {2d, 1d, 3d, 49d},
                {3d, 1d, 4d, 47d},
                {4d, 2d, 3d, 69d},
                {5d, 2d, 4d, 69d},
                {6d, 3d, 4d, 49d}
        };

        // Total number progeny budget
        int totalNumberCrossesBudget = 300;

        // GRM input
        double[][] GMatrix = new double[][]{
                {1.8, .6, .4, .3},
                {.6, 1.9, .5, .35},
                {.4, .5, 1.85, .55},
                {.3, .35, .55, 1.95}
        };

        // Objective analysis type
        final int ICObjectiveMaximisation = 0;

        // Instantiate InputData class
        inputData = new VelnoRaData(crossingCombinationsPopulationSizes, totalNumberCrossesBudget, GMatrix, ICObjectiveMaximisation);
        //<

        //>PROBLEM CHARACTERISTICS
        // Solution size: number of crosses
        // TODO: when solution is filled randomly, there is no guarantee that it won't have more crosses than budget
        // TODO: the problem is limited to a fixed size for now
        final int solutionSize = 2;

        // Instantiate ProblemData class
        problemParameters = new SingleSubsetProblemParameters(inputData, solutionSize);
        //<

        //>TERMINATION CRITERIA
        final int maximumSearchTime = 500; // maximum search runtime in ms
        final int timeWithoutImprovement = 200; // time without improvement
        final int maxNumberSteps = 1000000; // big value to avoid search to not search enough to converge to a good solution
        // Initial temperature for MetropolisSearch
        // (Do we need the temperature since we are not choosing it as an input?
        //  If so, what should the value be?)
        final double initialTemperature = 20.00;

        // Instantiate objective and constraint
        objective = new VelnoRaObjectiveMax();
        constraint = new VelnoRaConstraint();

        // Instantiate SearchData class
        searchTerminationCriteria = new SearchParameters(maximumSearchTime, timeWithoutImprovement, maxNumberSteps);
        MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperature);
    }

    public class GapdSearchProgress implements SearchListener<Solution> {

        @Override
        public void newBestSolution(Search search, Solution newBestSolution, Evaluation newBestSolutionEvaluation, Validation newBestSolutionValidation) {
            System.out.println(" >>> New best solution - " + newBestSolution + " with attainment value " + newBestSolutionEvaluation);
        }
    }

    @Test
    public void testSearch() throws FactoryException {

        // create search
        Search<SubsetSolution> search = VelnoRaFactory.createICSearch(problemParameters, MSSearchData);
        // add listener to print progress
        search.addSearchListener(new GapdSearchProgress());
        // start search
        search.start();
        // print time statistics
        System.out.println("Search run time: " + search.getRuntime());
        System.out.println("Best solution found after " + (search.getRuntime() - search.getTimeWithoutImprovement()) + " ms");
        // retrieve, print best solution found (if any) (in terms of java ids and R ids)
        System.out.println("Best solution IDs (Java): " + search.getBestSolution().getSelectedIDs());
        System.out.println("Best solution IDs (R): " + Arrays.toString(inputData.getGapdIdsR(search.getBestSolution().getSelectedIDs())));
        System.out.println("Best solution Objective score: " + search.getBestSolutionEvaluation());
        System.out.println("Best solution Total number progenies: " + inputData.getGapdSolutionTotalNumberProgenies(search.getBestSolution().getSelectedIDs()));

        System.out.println("Number feasible moves: " + constraint.getNumberFeasibleSolutions());
        System.out.println("Number infeasible moves: " + constraint.getNumberInfeasibleSolutions());
    }
}
