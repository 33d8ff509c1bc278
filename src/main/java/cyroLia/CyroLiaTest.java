/*
 * Runs one random-descent search end to end on a small hand-built data set as a usage example:
 * nothing is asserted, and results are printed. setUp builds fresh data and parameter objects
 * before each test for all three search types. The listener prints each new best solution as it is
 * found.
 */
package cyroLia;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.ArrayList;
import java.util.TreeSet;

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

// Test class which is constructed with random input values as an example of usage
public class CyroLiaTest {
	// all data needed to run the search
	private CyroLiaData inputData;
	private SingleSubsetProblemParameters problemParameters;
	private SearchParameters searchTerminationCriteria;
	private MSSearchParameters MSSearchData;
	private RDSearchParameters RDSearchData;
	private PTSearchParameters PTSearchData;

	// objective
	private CyroLiaObjective objective;
	
	@BeforeClass
	public static void setUpClass() {
		System.out.println("# Testing cyroLia...");
	}
	
	@AfterClass
	public static void tearDownClass() {
		System.out.println("# Done testing cyroLia");
	}

	@Before
	public void setUp() {
		
		// objective 
		objective = new CyroLiaObjective();	
		
		// input data
		// two artificial chromosomes of 100 cM length
		
		// artificial chromosomes
		// markers
		  TreeSet<CyroLiaMarker> markers1 = new TreeSet<>();
		  // Markers are added out of order; the set keeps them in its own order, which is the
		  // order toIDs numbers them in.
		  markers1.add(new CyroLiaMarker(77.9));
		  markers1.add(new CyroLiaMarker(26.8));
		  markers1.add(new CyroLiaMarker(37.2));
		  markers1.add(new CyroLiaMarker(38.0));
		  markers1.add(new CyroLiaMarker(40.4));
		  markers1.add(new CyroLiaMarker(77.3));
		  markers1.add(new CyroLiaMarker(13.9));
		  markers1.add(new CyroLiaMarker(76.4));
		  markers1.add(new CyroLiaMarker(13.5));
		  markers1.add(new CyroLiaMarker(26.9));
		  // Both chromosomes get an empty name and length 100.
		  CyroLiaChromosome chr1 = new CyroLiaChromosome("",100,markers1);
		  TreeSet<CyroLiaMarker> markers2 = new TreeSet<>();
		  markers2.add(new CyroLiaMarker(40.2));
		  markers2.add(new CyroLiaMarker(33.4));
		  markers2.add(new CyroLiaMarker(48.4));
		  markers2.add(new CyroLiaMarker(20.5));
		  markers2.add(new CyroLiaMarker(91.3));
		  markers2.add(new CyroLiaMarker(46.5));
		  markers2.add(new CyroLiaMarker(45.2));
		  markers2.add(new CyroLiaMarker(47.3));
		  markers2.add(new CyroLiaMarker(9.6));
		  markers2.add(new CyroLiaMarker(94.7));
		  CyroLiaChromosome chr2 = new CyroLiaChromosome("",100,markers2);
		  ArrayList<CyroLiaChromosome> chrs = new ArrayList<>();
		  chrs.add(chr1);
		  chrs.add(chr2);
		  
		  // search parameters 
		  int solutionSize = 3;
		  int maxSearchTime = 500;
		  int timeWithoutImprovement = 200;
		  int maxNumberSteps = 1000000;

		  double initialTemperatureMS = 5.0;
		  int numberProcessorsPT = 6;
		  double finalTemperaturePT = 0.001;
		  double initialTemperaturePT = 9.0;
		  
	      // initialization of the variables at the beginning of the search 
	    	// data 
	    	inputData = new CyroLiaData(chrs); 
	    	// Ids come from toIDs: if each set keeps all ten markers, the maximum is 10 and ids
	    	// run 0–19, with the second chromosome starting at 10.
	    	problemParameters = new SingleSubsetProblemParameters(inputData,solutionSize);
	    	
	    	searchTerminationCriteria = new SearchParameters(maxSearchTime, timeWithoutImprovement,maxNumberSteps);
	    	MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperatureMS);	
	    	RDSearchData = new RDSearchParameters(searchTerminationCriteria);
	    	PTSearchData = new PTSearchParameters(searchTerminationCriteria, numberProcessorsPT, finalTemperaturePT, initialTemperaturePT);
	}
	
	/**
	 * Registered on the search, so each improvement is printed with its evaluation while the
	 * search runs.
	 */
	public class CyroLiaSearchProgress implements SearchListener<Solution>{
		public void newBestSolution(Search search, Solution newBestSolution, Evaluation newBestSolutionEvaluation,
				Validation newBestSolutionValidation) {
			System.out.println(" >>> New best solution - " + newBestSolution + " with attainment value " + newBestSolutionEvaluation);
		}
	}
	
	@Test
	public void testSearch() throws FactoryException {
		// example of use of the framework, using the search defined by RDSearchData
		CyroLiaFactory CyroLiaSearchFactory = new CyroLiaFactory();
		// search
		Search<SubsetSolution> search = CyroLiaSearchFactory.createSearch(problemParameters,RDSearchData);
		search.addSearchListener(new CyroLiaSearchProgress());
		
		// begin search
		search.start();
		// start() returns only once a stop criterion is met, so these figures describe the
		// finished run. Runtime minus time without improvement gives when the last best solution
		// was found, e.g. 500 ms with 200 ms without improvement means about 300 ms.
		System.out.println("Total search run time: " + search.getRuntime() + " ms"
					+ "; Total number of moves: " + search.getSteps()
					+ "; Best solution found after " + (search.getRuntime() - search.getTimeWithoutImprovement()) + " ms");
		System.out.println("Best found solution - IDs: " + search.getBestSolution());
		System.out.println("Best found solution - Objective evaluation: " + search.getBestSolutionEvaluation());
	}	
}
