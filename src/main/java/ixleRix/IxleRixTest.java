package ixleRix;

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

public class IxleRixTest {

    // class instances
    private IxleRixData inputData; // contains the Minor Allele Frequency information (i.e. MAF contributions and crosses info); filled manually or read from R from a file
    private SingleSubsetProblemParameters problemParameters; // default parameters
    private SearchParameters searchTerminationCriteria; // local search algorithm complementary parameters
    private MSSearchParameters MSSearchData; // simulated annealing algorithm complementary parameters
    private IxleRixObjective objective; // Objective (Alternatively, we might use an anonymous inner class)
    private IxleRixConstraint constraint; // Constraint

    @BeforeClass
    public static void setUpClass() {
        System.out.println("# Testing Gapd MAF...");
    }

    @AfterClass
    public static void tearDownClass() {
        System.out.println("# Done testing Gapd MAF");
    }

    @Before
    public void setUp() {

        //> INPUT DATA
        // Input parents minor allele frequency contribution vector
        double parentsMinorAlleleFrequenciesContributions[] = new double[]{
            /* 0 - Founders*/ .674 , .163, .0,
            /* 1 - Progenies*/ 1
                // Note: For non-founder individuals, it represents an average of the frequency of the minor allele on the individual and its predecessors weighted by the genotypic fraction contribution of its predecessors to the individual in question
                // Note: (The average in this context corresponds to the allele frequency considering the number of "alleles" in the population as the double of the number of individuals of the population)
        };
        // Input cross info (id, female parent id, male parent id, expected number progenies)
        double crossingCombinationsPopulationSizes[][] = new double[][]{
            {1d, 1d, 2d, 67d},
            {2d, 1d, 3d, 49d},
            {3d, 1d, 4d, 47d},
            {4d, 2d, 3d, 69d},
            {5d, 2d, 4d, 69d},
            {6d, 3d, 4d, 49d}
        };

        // Total number progeny budget
        int totalNumberCrossesBudget = 300; //(Arbitrary amount in this case for testing purposes)
        // Note: monthly progeny budget depends on the available resources of the company, including the total number of crossing blocks the breeder is able to carry out every month of the growing season

        //>PROBLEM CHARACTERISTICS
        // Solution size: number of crosses
        final int solutionSize = 2;

        // Instantiate InputData class
        inputData = new IxleRixData(parentsMinorAlleleFrequenciesContributions, crossingCombinationsPopulationSizes, totalNumberCrossesBudget);

        // Instantiate ProblemData class
        problemParameters = new SingleSubsetProblemParameters(inputData, solutionSize);
        //<

        //>TERMINATION CRITERIA
        final int maximumSearchTime = 500; // maximum search runtime in ms
        final int timeWithoutImprovement = 200; // time without improvement
        final int maxNumberSteps = 1000000; // big value to avoid search to not search enough to converge to a good solution
        final double initialTemperature = 20.00; // Initial temperature for MetropolisSearch

        // Instantiate objective and constraint
        objective = new IxleRixObjective();
        constraint = new IxleRixConstraint();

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
        Search<SubsetSolution> search = IxleRixFactory.createMAFSearch(problemParameters, MSSearchData);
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

        System.out.println("Number feasible moves: " + constraint.getNumberFeasibleSolutions());
        System.out.println("Number infeasible moves: " + constraint.getNumberInfeasibleSolutions());

    }
}
