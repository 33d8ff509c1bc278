package pRep;

import dratenix.ExcelReader;
import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;

import java.io.FileNotFoundException;

import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.sol.Solution;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.listeners.SearchListener;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs one Metropolis search on a 4 by 4 field of 16 plots in four blocks. It prints each new best
 * solution and the final result.
 */
public class PRepTestMain {

	// GENERAL
	private PRepData inputData;
	private PRepProblemParameters problemParameters;
	private PRepSolution solution;
	private PRepSolution dummyEntriesObject;
	
	private SearchParameters searchTerminationCriteria;
	private MSSearchParameters MSSearchData;
	private RDSearchParameters RDSearchData;
	private PTSearchParameters PTSearchData;
	
	private PRepObjective objective;

	
	@BeforeClass
	public static void setUpClass() {
		System.out.println("# Testing PRep...");
	}


	@AfterClass
	public static void tearDownClass() {
		System.out.println("# Done testing PRep");
	}

	
	@Before
	public void setUp() throws FileNotFoundException {

		objective = new PRepObjective();
		
		// NOTE: ALL TEST VARIABLES ARE INDEX 1 TO CREATE MATRICES
		int numberPlotsTotal = 16;
		// 4 rows times 4 ranges gives the 16 plots, split into 4 blocks of 4 plots each.
		int numberRows = 4;
		int numberRange = 4;
		int numberBlocks = 4;
		// 5 replicated treatments planted twice, plus 6 unreplicated ones planted once, fill the
		// 16 plots: 5*2 + 6 = 16.
		int numberTreatmentsTotal = 11;
		int[] replicatedTreatmentIds = new int[5];
		int[] unreplicatedTreatmentIds = new int[6];
		int[] blockReplicatedEntriesCounts = new int[4];
		// Design table stored as a matrix
		double[][] initialDesignTable = new double[numberPlotsTotal][4];
		
		double[][] GTInvmatrix = new double[numberPlotsTotal][numberPlotsTotal];	

		replicatedTreatmentIds[0] = 1;	
		replicatedTreatmentIds[1] = 2;
		replicatedTreatmentIds[2] = 3;
		replicatedTreatmentIds[3] = 4;		
		replicatedTreatmentIds[4] = 5;
		
		unreplicatedTreatmentIds[0] = 6;
		unreplicatedTreatmentIds[1] = 7;
		unreplicatedTreatmentIds[2] = 8;
		unreplicatedTreatmentIds[3] = 9;
		unreplicatedTreatmentIds[4] = 10;
		unreplicatedTreatmentIds[5] = 11;			

		// These match the design table below. Block 1 holds entries 1 to 4, blocks 2 and 3 each
		// hold one plot of entry 5, and block 4 holds 1 to 4 again. In total 4+1+1+4 = 10 = 5*2
		// replicated plots.
		blockReplicatedEntriesCounts[0] = 4;
		blockReplicatedEntriesCounts[1] = 1;
		blockReplicatedEntriesCounts[2] = 1;	
		blockReplicatedEntriesCounts[3] = 4;
		
		// TEST DATA = SIZE 4X4 WITH 4 BLOCKS; VERY IDEALIZED AND THEREFORE INCOMPLETE BLOCKS!!
		initialDesignTable[0][0] = 1;
		initialDesignTable[0][1] = 1;
		initialDesignTable[0][2] = 1;
		initialDesignTable[0][3] = 1;

		// Each run of four consecutive rows shares one block number in the third column. The first
		// two columns place that block as a 2 by 2 quadrant of the grid, and the fourth column
		// holds the entry.
		initialDesignTable[1][0] = 1;
		initialDesignTable[1][1] = 2;
		initialDesignTable[1][2] = 1;
		initialDesignTable[1][3] = 2;
		
		initialDesignTable[2][0] = 2;
		initialDesignTable[2][1] = 1;
		initialDesignTable[2][2] = 1;
		initialDesignTable[2][3] = 3;
		
		initialDesignTable[3][0] = 2;
		initialDesignTable[3][1] = 2;
		initialDesignTable[3][2] = 1;
		initialDesignTable[3][3] = 4;
		
		initialDesignTable[4][0] = 1;
		initialDesignTable[4][1] = 3;
		initialDesignTable[4][2] = 2;
		initialDesignTable[4][3] = 5;
		
		initialDesignTable[5][0] = 1;
		initialDesignTable[5][1] = 4;
		initialDesignTable[5][2] = 2;
		initialDesignTable[5][3] = 6;
		
		initialDesignTable[6][0] = 2;
		initialDesignTable[6][1] = 3;
		initialDesignTable[6][2] = 2;
		initialDesignTable[6][3] = 7;
		
		initialDesignTable[7][0] = 2;
		initialDesignTable[7][1] = 4;
		initialDesignTable[7][2] = 2;
		initialDesignTable[7][3] = 8;
		
		initialDesignTable[8][0] = 3;
		initialDesignTable[8][1] = 1;
		initialDesignTable[8][2] = 3;
		initialDesignTable[8][3] = 9;
		
		initialDesignTable[9][0] = 3;
		initialDesignTable[9][1] = 2;
		initialDesignTable[9][2] = 3;
		initialDesignTable[9][3] = 10;
		
		initialDesignTable[10][0] = 4;
		initialDesignTable[10][1] = 1;
		initialDesignTable[10][2] = 3;
		initialDesignTable[10][3] = 11;
		
		initialDesignTable[11][0] = 4;
		initialDesignTable[11][1] = 2;
		initialDesignTable[11][2] = 3;
		initialDesignTable[11][3] = 5;
		
		initialDesignTable[12][0] = 3;
		initialDesignTable[12][1] = 3;
		initialDesignTable[12][2] = 4;
		initialDesignTable[12][3] = 1;

		initialDesignTable[13][0] = 3;
		initialDesignTable[13][1] = 4;
		initialDesignTable[13][2] = 4;
		initialDesignTable[13][3] = 2;

		initialDesignTable[14][0] = 4;
		initialDesignTable[14][1] = 3;
		initialDesignTable[14][2] = 4;
		initialDesignTable[14][3] = 3;

		initialDesignTable[15][0] = 4;
		initialDesignTable[15][1] = 4;
		initialDesignTable[15][2] = 4;
		initialDesignTable[15][3] = 4;	

		
		// IMPORT PREP SIMILARITY MATRIX FROM CSV FILE
		String SmatrixFileLocation = "src/main/resources/pRepSmatrix.csv"; 
		// The path is relative, so the test has to run from the project root. The table is read as
		// 16 by 16, one row and one column per plot.
		double[][] Smatrix = ExcelReader.JavaNumericTable(SmatrixFileLocation,numberPlotsTotal,numberPlotsTotal);
		
		
		// Fill the matrix GTInvmatrix --  (in this case a 11 diagonal matrix with value 2)
		for (int t = 0; t < numberTreatmentsTotal; t++) {
			// The matrix is sized by plots (16), but only the first 11 diagonal cells, one per
			// treatment, are set. All other cells keep Java's default of zero.
			GTInvmatrix[t][t] = 2;
			}							
		
		// EVALUATE SEARCH CRITERIA
		// Search criteria for all search algorithms
		int maxSearchTime = 2000;
		int timeWithoutImprovement = 1000;
		int maxNumberSteps = 2;
		
		
		// Metropolis Search
		double initialTemperatureMS = 0.0001;
				
		// Parallel Tempering		
		int numberProcessorsPT = 6; // number of temperatures			
		double finalTemperaturePT = 0.001;  // final temperature
		double initialTemperaturePT = 5;  // initial temperature
		
		// CREATE ALL CLASSES
		// COMBINE INPUT DATA INTO OBJECT CLASS FILE
		inputData = new PRepData(replicatedTreatmentIds, unreplicatedTreatmentIds, blockReplicatedEntriesCounts, initialDesignTable, Smatrix, GTInvmatrix);
		// COMBINE PROBLEM DATA INTO OBJECT CLASS FILE
		problemParameters = new PRepProblemParameters(inputData);
		// CREATE SEARCH TERMINATION CRITERIA OBJECT
		searchTerminationCriteria = new SearchParameters(maxSearchTime, timeWithoutImprovement, maxNumberSteps);
		// CREATE METROPOLIS SEARCH OBJECT
		MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperatureMS);			
		// CREATE REGULAR DESCENT SEARCH OBJECT
		RDSearchData = new RDSearchParameters(searchTerminationCriteria);	
		// CREATE PARALLEL TEMPERING SEARCH OBJECT		
		PTSearchData = new PTSearchParameters(searchTerminationCriteria, numberProcessorsPT, finalTemperaturePT, initialTemperaturePT);	
				
		// Dummy solution object, necessary to identify all the (initial) dummy solution entry parameters
		int[] dummyEntries = new int[2];
		dummyEntries[0] = 0;
		dummyEntries[1] = 0;	
		dummyEntriesObject = new PRepSolution(dummyEntries);										

		// INITIAL SOLUTION GENERATION		
		solution = new PRepSolution(dummyEntriesObject);

	
	}
	
	
	// CHECK PROGRESS OF SEARCH DURING THE PROCESS
	public class PRepSearchProgress implements SearchListener<Solution> {
	     /**
	      * Called on every improvement, so the amount of output grows with the number of
	      * improvements found.
	      */
	     public void newBestSolution(Search search, Solution newBestSolution, Evaluation newBestSolutionEvaluation, Validation newBestSolutionValidation) {
	           System.out.println(" >>> New best solution - " + newBestSolution + " with attainment value " + newBestSolutionEvaluation);
	           
	     };
	} 
	    	


	@Test
	public void testSearch() throws FactoryException {
	
		new PRepFactory();
	
		//	Here we need the generic brackets PRepSolution otherwise it will stick to Solution
		Search<PRepSolution> search = PRepFactory.createSearch(problemParameters, MSSearchData, solution);		
		search.addSearchListener(new PRepSearchProgress());

		// All iterating relevant prior-search variable output can be found in the specific problem objective file
		search.start();
		
		// Time to best is runtime minus time without improvement. E.g. a run of 1800 ms whose last
		// 1000 ms brought no improvement found its best at 800 ms.
		System.out.println(	
			"Total search run time: " 
			+ search.getRuntime() 
			+ " ms; Total number of moves: " 
			+ search.getSteps() 
			+ "; Best solution found after " 
			+ (search.getRuntime()-search.getTimeWithoutImprovement())
			+ " ms");
		
		System.out.println("Best found solution - Java: " + search.getBestSolution().getEntries());
		System.out.println("Best found solution - Objective evaluation: " + search.getBestSolutionEvaluation());
		}
	
	
}
