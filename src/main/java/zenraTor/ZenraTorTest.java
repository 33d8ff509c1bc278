package zenraTor;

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

public class ZenraTorTest {
        
    // input data.
    private ZenraTorData inputData;
        
    // problem definition is done by defining the size of the subset which must be chosen.
    private SingleSubsetProblemParameters problemParameters;
        
    // search parameters; search runs
    // during input number of milliseconds, without further improvement of more than input number of milliseconds.
    private SearchParameters searchTerminationCriteria;
    private MSSearchParameters MSSearchData;
        
    // objective (GapdObjective) calculates a desired objective score for a given solution.
    private ZenraTorObjective objective;
        
    // constraint checks whether a solution violates the number of families per progeny population
    private ZenraTorConstraint constraint;
        
    @BeforeClass
    public static void setUpClass(){
        System.out.println("# Testing Gapd Combined...");
    }
        
    @AfterClass
    public static void tearDownClass(){
        System.out.println("# Done testing Gapd Combined");
    }
        
    @Before
    public void setUp() {
            
        // define input data.

        // --- MAF parents data
            
        double[] parentsMinorAlleleFrequenciesContributions = new double[]{0.674, 0.163, 0.000, 1.000};
            
        //Matrix of crossing combinations   
        double[][] crossingCombinationsPopulationSizes = new double[][]{
            {1, 1, 2, 67}, 
            {2, 1, 3, 49},
            {3, 1, 4, 47},
            {4, 2, 3, 69},
            {5, 2, 4, 69},
            {6, 3, 4, 49}
        };
            
        // --- IC data
            
        // Maximal number of progenies to produce
        int totalNumberProgeniesBudget = 300;

        // weights for each sub-objective
        double[] subObjectiveWeights = new double[]{0.5, 0.5};
            
        // inbreeding coefficients of coancestry
        double[][] GMatrix = new double[][]{
            {1.800,  0.600,  0.400,  0.300},
            {0.600,  1.900,  0.500,  0.350},
            {0.400,  0.500,  1.850,  0.550},
            {0.300,  0.350,  0.550,  1.950}    
        };

        // best and worst numerical limits for each sub-objective
        double[][] numericalBounds = new double[][]{{0.837, 1.837},{3.325, 20.854}};
            
        // define problem parameters
        int solutionSize = 3;
            
        // Generate combined data
        inputData = new ZenraTorData(  
            parentsMinorAlleleFrequenciesContributions,
            crossingCombinationsPopulationSizes,
            totalNumberProgeniesBudget,
            subObjectiveWeights,
            GMatrix,
            numericalBounds);
            
        problemParameters = new SingleSubsetProblemParameters(inputData, solutionSize);
            
        // define search termination criteria
            
        // Maximum search time (in milliseconds)
        int maximumSearchTime = 500;

        // Maximum time without improvement (in milliseconds)
        int timeWithoutImprovement = 200;

        // Maximum number of steps
        int maxNumberSteps = 1000000;
            
        // Setting the initial temperature for the Metropolis algorithm
        double initialTemperature = 20;

        // Creating the combined obj, the constraint for the problem
        objective = new ZenraTorObjective();
        constraint = new ZenraTorConstraint();
        searchTerminationCriteria = new SearchParameters(maximumSearchTime, timeWithoutImprovement, maxNumberSteps);
        MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperature);
            
    }
        

    // A simple search progress listener
    public class GapdSearchProgress implements SearchListener<Solution>{

        // announce new best solutions in the console
        @Override
        public void newBestSolution(Search search, Solution newBestSolution, Evaluation newBestSolutionEvaluation, Validation newBestSolutionValidation){
            System.out.println(" >>> New best solution - " + newBestSolution + " with attainment value " + newBestSolutionEvaluation);
        }
            
    }
        
    @Test
    public void testSearch() throws FactoryException {

        // create search
        Search<SubsetSolution> search = ZenraTorFactory.createCombinedSearch(problemParameters, MSSearchData);

        // add simple progress listener
        search.addSearchListener(new GapdSearchProgress());
        
            
        // Running and printing solution quality 
            
        // run the search
        search.start();

        // output some results
        System.out.println("Search run time: " + search.getRuntime());

        // output the best solution found
        System.out.println("Best solution found after " + (search.getRuntime() - search.getTimeWithoutImprovement()) + " ms");
        System.out.println("Best solution IDs (Java): " + search.getBestSolution().getSelectedIDs());
        System.out.println("Best solution IDs (R): " + Arrays.toString(inputData.getGapdIdsR(search.getBestSolution().getSelectedIDs())));
        System.out.println("Best solution Objective score: " + search.getBestSolutionEvaluation());
        System.out.println("Best solution MAF: " + inputData.getGapdMinorAllelesFrequencyScore(search.getBestSolution().getSelectedIDs()));
        System.out.println("Best solution IC: " + inputData.getGapdInbreedingCoefficientScore(search.getBestSolution().getSelectedIDs()));
        System.out.println("Number feasible moves: " + constraint.getNumberFeasibleSolutions());
        System.out.println("Number infeasible moves: " + constraint.getNumberInfeasibleSolutions());
    }
    
}
