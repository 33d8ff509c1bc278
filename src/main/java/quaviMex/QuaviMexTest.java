/*
 * Builds a six-value marker data set with one mandatory index, wraps it with a subset size and
 * stop limits, and gets a Metropolis search from QuaviMexFactory. It then runs the search and
 * prints the best subset in both Java and R numbering, with its score. setUp runs before each
 * test, so every test gets a fresh QuaviMexData, and the inner listener reports each improvement
 * while the search runs.
 */
package quaviMex;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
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

public class QuaviMexTest {
    private QuaviMexData inputData;
    private SingleSubsetProblemParameters problemParameters;
    private SearchParameters searchTerminationCriteria;
    private MSSearchParameters MSSearchData;
    private QuaviMexObjective objective;  
    
    @BeforeClass
    public static void setUpClass() {
        System.out.println("# Testing NewCyroLia...");
    }

    @AfterClass
    public static void tearDownClass() {
        System.out.println("# Done testing NewCyroLia");
    }

    /**
     * JUnit runs this before each test method, so testSearch always starts from the same six
     * markers and inclusion set.
     */
    @Before 
    public void setUp() {
        double[] chromosomeMarkers = {46, 72, 90, 51, 8, 27}; //corresponds to traits ID 1 2 3 4 5 6 in R
        // Because this set is non-null, the factory adds the mandatory inclusion constraint to the
        // problem.
        int[] inclusionSet = {2}; //corresponds to traits ID 3 in R
        
        inputData = new QuaviMexData(chromosomeMarkers, inclusionSet);
    }
 
    /**
     * Class to monitor whenever a new best solution is found, also print it to console
     */
    public class NewMarkerSelectionSearchProgress implements SearchListener<Solution> {
    	
		/**
		 * The search calls this each time it finds a new best solution, so the printed lines trace
		 * the improvements in order.
		 */
		@Override
		public void newBestSolution(Search search, Solution newBestSolution, Evaluation newBestSolutionEvaluation, Validation newBestSolutionValidation) {
			System.out.println(" >>> New best solution - " + newBestSolution + " with attainment value " + newBestSolutionEvaluation);
		}
    }
    
    /**
     * Perform Marker Selection New search - initialisation of class.
     * @throws FactoryException
     */    
    @Test
    public void testSearch() throws FactoryException {
    	
    	//initialise coordinate data and other search parameter inputs
    	int solutionSize = 3; 
    	// The search stops at whichever limit it reaches first: 100 ms in total, 50 ms with no new
    	// best, or 1,000,000 steps.
    	int maximumSearchTime = 100; //in milliseconds
    	int timeWithoutImprovement = 50; //in milliseconds
    	int maxNumberSteps = 1000000;
    	double initialTemperature = 15.0;
    	
    	// Picking 3 of 6 markers gives 20 possible subsets, and 10 of them contain index 2.
    	problemParameters = new SingleSubsetProblemParameters(inputData, solutionSize);
		
        searchTerminationCriteria = new SearchParameters(maximumSearchTime, timeWithoutImprovement, maxNumberSteps);
       
		// The temperature of 15.0 travels with the stop limits and is read by the factory when it
		// builds the MetropolisSearch.
		MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperature);
    	
        // generate search
        Search<SubsetSolution> search = QuaviMexFactory.createSearch(problemParameters, MSSearchData);

        // add progress listener (see above)
        search.addSearchListener(new NewMarkerSelectionSearchProgress());
        
        // start search
        search.start();
        
        // get best found solution
        System.out.println("Total search run time: " + search.getRuntime() + " ms; Total number of moves: " + search.getSteps() + "; Best solution found after " + (search.getRuntime() - search.getTimeWithoutImprovement()) + " ms");
        System.out.println("Best found solution - IDs (Java): " + search.getBestSolution());
        // Index 0 and index 1 of the array returned for the same selected IDs are printed on
        // separate lines.
        System.out.println("Best found solution - IDs (R first): " + inputData.getQuaviMexIdsR(search.getBestSolution().getSelectedIDs())[0]);
        System.out.println("Best found solution - IDs (R second): " + inputData.getQuaviMexIdsR(search.getBestSolution().getSelectedIDs())[1]);
        System.out.println("Best found solution - Objective evaluation (Java): " + search.getBestSolutionEvaluation());
        // This score is worked out from the input data for the selected IDs, so it can be compared
        // with the search's own evaluation printed above.
        System.out.println("Best found solution - Objective evaluation (R): " + inputData.getSolutionObjectiveScore(search.getBestSolution().getSelectedIDs()));
    }
}
