/*
 * Runs the Metropolis search end to end on a small hand-built table and prints what it finds.
 * Before each test, setUp rebuilds the data, the problem parameters, the shared termination limits
 * and the parameter sets for three search kinds. testSearch passes the problem and the Metropolis
 * parameters to the factory and attaches a listener that prints each new best ordering. It then
 * starts the search and reports the runtime, the step count and the best ordering.
 */
package belreLor;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;

import java.io.FileNotFoundException;
import java.util.Arrays;

import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.sol.Solution;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.listeners.SearchListener;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BelreLorTest {
	// Initialise classes to be used throughout testing
	private BelreLorData inputData;
	private BelreLorProblemParameters problemParameters;
	private BelreLorSolution solution;
	private SearchParameters searchTerminationCriteria;
	private MSSearchParameters MSSearchData;
	private RDSearchParameters RDSearchData;
	private PTSearchParameters PTSearchData;
	private BelreLorObjective objective;

	@BeforeClass
	public static void setUpClass(){
		System.out.println("# Testing BelreLor...");
	}

	@AfterClass
	public static void tearDownClass(){
		System.out.println("# Done testing BelreLor");
	}

	@Before
	public void setUp() throws FileNotFoundException{

		// Create a simple objective
		objective = new BelreLorObjective();
		// columns envs1-3, rows ind1-4
		double[][] phenotypeEnvironmentScoresNormalised = {{0,999999,0},{0.0714, 0, 0.2500},{0.7143,0.2500,0.4167},{1,1,1}};
		// In the objective, the first weight scales the summed score distance and the second
		// scales the summed gradient distance.
		double[] subObjectiveWeights = {0.5, 0.5};
		// The factory reads both times as milliseconds, and the search stops as soon as any one of
		// the three limits is reached.
		int maxSearchTime = 1000;
		int timeWithoutImprovement = 50;
		int maxNumberSteps = 1000;
		double initialTemperatureMS = 5;
		// The factory passes these to ParallelTempering in the order processors, final
		// temperature, initial temperature.
		int numberProcessorsPT = 6;
		double finalTemperaturePT = 0.001;
		double initialTemperaturePT = 5;
		// Problem and search data
		inputData = new BelreLorData(phenotypeEnvironmentScoresNormalised, subObjectiveWeights);
		// Row 0 of the table is {0, 999999, 0}, so both of its gradients become 999999, while row
		// 1 gets the gradients -0.0714 and 0.25.
		problemParameters = new BelreLorProblemParameters(inputData);
		searchTerminationCriteria = new SearchParameters(maxSearchTime, timeWithoutImprovement, maxNumberSteps);
		MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperatureMS);
		RDSearchData = new RDSearchParameters(searchTerminationCriteria);
		PTSearchData = new PTSearchParameters(searchTerminationCriteria, numberProcessorsPT, finalTemperaturePT, initialTemperaturePT);
	}

	/**
	 * Search listener that prints every new best solution.
	 *
	 */
	public class BelreLorSearchProgress implements SearchListener<Solution> {

		@Override
		public void newBestSolution(Search search, Solution newBestSolution, 
				Evaluation newBestSolutionEvaluation, Validation newBestSolutionValidation) {
			System.out.println(" >>> New best solution - " + newBestSolution + 
	                " with attainment value " + newBestSolutionEvaluation);
		}

	}

	/**
	 * Test of search using BelreLorSolution class.
	 */
	@Test
	public void testSearch() throws FactoryException {
		// The static type of MSSearchData selects the Metropolis overload of createSearch.
		Search<BelreLorSolution> search = BelreLorFactory.createSearch(problemParameters, MSSearchData);
		search.addSearchListener(new BelreLorSearchProgress());
		// start returns only once a stop criterion has ended the run.
		search.start();
		// Returns the best solution found and its corresponding evaluation
		System.out.println("Total search run time: " + search.getRuntime() + " ms; Total number of moves: " +
				search.getSteps() + "; Best solution found after " + (search.getRuntime() - search.getTimeWithoutImprovement()) + " ms");
		System.out.println("Best found solution - " + "Java: " + search.getBestSolution().getIndividuals());
		// getEntries adds one to each index, so the ordering [2, 0, 1, 3] prints as [3, 1, 2, 4].
		System.out.println("Best found solution - " + "R: " + Arrays.toString(inputData.getEntries(search.getBestSolution().getIndividuals())));
		System.out.println("Best found solution - Objective evaluation: " + search.getBestSolutionEvaluation());
	}
}
