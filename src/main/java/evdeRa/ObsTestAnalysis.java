/*
 * Builds a small observation data set and its parameter objects before each test, then runs an
 * analysis with them and prints what each run produced. setUp fills inputData and the parameter
 * fields, and testAnalysis reads them. testAnalysis passes the problem parameters, MS search
 * parameters and MS analysis parameters to ObsAnalysis and gets the results. It then looks up four
 * runs by problem id, search id and run index, registers one run again, and calls the helpers that
 * return plain arrays and numbers. The ids given to getRun must match problemIds and searchIds
 * from setUp, and each run index must stay below numberRuns.
 */
package evdeRa;

import dratenix.AnalysisParameters;
import dratenix.MSAnalysisParameters;
import dratenix.MSSearchParameters;
import dratenix.PTAnalysisParameters;
import dratenix.PTSearchParameters;
import dratenix.RDAnalysisParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Set;

import org.jamesframework.core.subset.SubsetSolution;
import org.jamesframework.ext.analysis.Analysis;
import org.jamesframework.ext.analysis.AnalysisResults;
import org.jamesframework.ext.analysis.SearchRunResults;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/* ----------------------------------------------------------------------------
 * Test case - show how to perform an analysis on the observation problem
 * ---------------------------------------------------------------------------    
 */
public class ObsTestAnalysis {

    // input data
    private ObsData inputData;

    // problem parameters and search parameters input objects (and their parts)
    private SingleSubsetProblemParameters problemParameters;
    /**
     * One termination object is shared by all three search parameter objects built in setUp, so
     * changing it changes their limits together.
     */
    private SearchParameters searchTerminationCriteria;
    private MSSearchParameters MSSearchData;
    private RDSearchParameters RDSearchData;
    private PTSearchParameters PTSearchData;

    // analysis parameters input objects (and their parts)
    private AnalysisParameters analysisData;
    /**
     * Each of these wraps the shared analysisData, so problem and search counts and ids are set in
     * one place.
     */
    private MSAnalysisParameters MSAnalysisData;
    private RDAnalysisParameters RDAnalysisData;
    private PTAnalysisParameters PTAnalysisData;

    // Init tests------------------------------------------------------
    @BeforeClass
    public static void setUpClass() {
        // Runs once before any test in the class, not before each test.
        System.out.println("# Testing Obs Analysis...");
    }

    @AfterClass
    public static void tearDownClass() {
        System.out.println("# Done testing Obs Analysis");
    }

    /**
     * Runs before every test, so each test gets freshly built data and parameter objects.
     */
    @Before
    public void setUp() {
        // Create data variables
        int breedingPopulationSize = 4;
        // Number of unordered pairs among the population: 4 * 3 / 2 = 6, which is why six
        // similarity values are filled in below.
        int O_T = breedingPopulationSize * (breedingPopulationSize - 1) / 2;
        int O_F = 5;
        // Five rows of four values each, filled one by one below; the row count comes from O_F.
        double[][] offspringPhenotypeSimplified = new double[O_F][4];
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
        // Sized by O_T, so all six slots are set explicitly and none keeps the default 0.0 by
        // accident.
        double[] parentsGeneticSimilarityArray = new double[O_T];
        parentsGeneticSimilarityArray[0] = 1.0;
        parentsGeneticSimilarityArray[1] = 0.33333;
        parentsGeneticSimilarityArray[2] = 0.0;
        parentsGeneticSimilarityArray[3] = 0.6666667;
        parentsGeneticSimilarityArray[4] = 0.166666667;
        parentsGeneticSimilarityArray[5] = 0.83333333;
        int solutionSize = 2;
        double geneticSimilarityWeight = 0.4;
        double penaltyReplicatedIndividuals = 1.08;        
        int [] inclusionSet = new int [1];
        // The single inclusion entry is id 0, passed to ObsData together with solutionSize 2.
        inclusionSet[0] = 0;
        int maxSearchTime = 500;
        int timeWithoutImprovement = 200;
        int maxNumberSteps = 400;
        // for the analysis
        int numberProblems = 1;
        // numberSearches sizes searchIds and both per-search analysis arrays, and numberRuns
        // limits the run indices 0 and 1 that testAnalysis reads.
        int numberSearches = 2;
        int numberRuns = 2;
        String[] problemIds = new String[numberProblems];
        problemIds[0] = "Problem 1";
        String[] searchIds = new String[numberSearches];
        searchIds[0] = "Search 1";
        searchIds[1] = "Search 2";
        // One value per search: 8.0 for the first search and 0.5 for the second.
        double[] MSanalysisparameters = new double[numberSearches];
        MSanalysisparameters[0] = 8.0;
        MSanalysisparameters[1] = 0.5;
        // Three values per search, one row for each of the two searches.
        double[][] PTanalysisparameters = new double[numberSearches][3];
        PTanalysisparameters[0][0] = 5.0;
        PTanalysisparameters[0][1] = 0.1;
        PTanalysisparameters[0][2] = 6.0;
        PTanalysisparameters[1][0] = 5.0;
        PTanalysisparameters[1][1] = 0.001;
        PTanalysisparameters[1][2] = 2.0;
        // for simulated annealing
        double initialTemperatureMS = 10.0;
        // for parallel tempering
        int numberProcessorsPT = 6;
        double finalTemperaturePT = 0.001;
        double initialTemperaturePT = 9.0;
        // for data
        String inbreedingCoefficient = "TRUE";
        // Four rows of four columns, matching breedingPopulationSize 4.
        double [][] GMatrix = {{-0.26, -0.43,  0.13,  0.15},{-0.76, -0.32,  0.69,  1.07},{0.23, -0.37,  2.37,  0.23},{2.68, -0.06, -0.37, -0.38}};
        int inbreedingCoefficientBoundsEstimatorSampleSize = 20;
        // All data values meet here, and ObsData is built before any parameter object because the
        // problem parameters take it as input.
        inputData = new ObsData(breedingPopulationSize, offspringPhenotypeSimplified, parentsGeneticSimilarityArray, 
                geneticSimilarityWeight, penaltyReplicatedIndividuals, inbreedingCoefficient, GMatrix, 
                inbreedingCoefficientBoundsEstimatorSampleSize, solutionSize, inclusionSet);
        // Prints the size of the id set that ObsData reports.
        System.out.println("Feasible data set size: " + inputData.getIDs().size());
        // Create input objects (and their parts)
        problemParameters = new SingleSubsetProblemParameters(inputData, solutionSize);
        // Limits in order: maximum time 500, time without improvement 200, maximum steps 400.
        searchTerminationCriteria = new SearchParameters(maxSearchTime, timeWithoutImprovement, maxNumberSteps);
        MSSearchData = new MSSearchParameters(searchTerminationCriteria, initialTemperatureMS);
        RDSearchData = new RDSearchParameters(searchTerminationCriteria);
        PTSearchData = new PTSearchParameters(searchTerminationCriteria, numberProcessorsPT, finalTemperaturePT, initialTemperaturePT);
        // One problem, two searches, two runs each, so four runs in total, which testAnalysis
        // reads back one by one.
        analysisData = new AnalysisParameters(numberProblems, numberSearches, numberRuns, problemIds, searchIds);
        MSAnalysisData = new MSAnalysisParameters(analysisData, MSanalysisparameters);
        RDAnalysisData = new RDAnalysisParameters(analysisData);
        PTAnalysisData = new PTAnalysisParameters(analysisData, PTanalysisparameters);
    }
    // ----------------------------------------------------  
    // Test for analysis
    @Test
    public void testAnalysis() {
        // create model
        ObsAnalysis modelAnalysis = new ObsAnalysis();     
        
        // get the analysis object and its results
        Analysis<SubsetSolution> analysis = modelAnalysis.getAnalysis(problemParameters, MSSearchData, MSAnalysisData);
        // The results are keyed by the problem and search ids given to AnalysisParameters, so the
        // lookups below must use the same strings.
        AnalysisResults<SubsetSolution> results = modelAnalysis.getAnalysisResults(analysis);
        
        // get search run results
        System.out.println("FIRST SEARCH");
        // Run index 0 is the first of the two runs of the first search.
        SearchRunResults<SubsetSolution> run1 = results.getRun("Problem 1", "Search 1", 0);
        System.out.println("Run1 values across algorithm run: " + run1.getValues());
        System.out.println("Run1 best overall solution: " + run1.getBestSolution());
        System.out.println("Run1 times: " + run1.getTimes());
        
        // Index 1 is the last valid run index because numberRuns is 2.
        SearchRunResults<SubsetSolution> run2 = results.getRun("Problem 1", "Search 1", 1);
        System.out.println("Run2 values across algorithm run: " + run2.getValues());
        System.out.println("Run2 best overall solution: " + run2.getBestSolution());
        System.out.println("Run2 times: " + run2.getTimes());
        
        System.out.println("SECOND SEARCH");
        // "Search 2" must match searchIds[1] from setUp or the lookup finds no run.
        SearchRunResults<SubsetSolution> run3 = results.getRun("Problem 1", "Search 2", 0);
        System.out.println("Run3 values across algorithm run: " + run3.getValues());
        System.out.println("Run3 best overall solution: " + run3.getBestSolution());
        System.out.println("Run3 times: " + run3.getTimes());
        
        SearchRunResults<SubsetSolution> run4 = results.getRun("Problem 1", "Search 2", 1);
        System.out.println("Run4 values across algorithm run: " + run4.getValues());
        System.out.println("Run4 best overall solution: " + run4.getBestSolution());
        System.out.println("Run4 times: " + run4.getTimes());
        
        // register new search run result
        results.registerSearchRun("Problem 1", "Search 2", run4);
        
        // get methods to use in RJAVA -----------------------------------------
        System.out.println("RJAVA METHODS TEST");
        // values
        double [] runValues = modelAnalysis.getRunValues(run1);
        // Index 0 needs at least one recorded value, so an empty run would throw here.
        System.out.println("Run1 first improvement value: " + runValues[0]);
        // times
        double [] runTimes = modelAnalysis.getRunTimes(run1);
        // Same index 0 rule as the values array.
        System.out.println("Run1 first improvement time: " + runTimes[0]);
        // best found value
        double bestFoundValue = modelAnalysis.getBestFoundValue(run1);
        // The single best value of run1, returned as a plain double.
        System.out.println("Run 1 best found value: " + bestFoundValue);
        // best solution IDs
        Set<Integer> bestFoundSolution = run1.getBestSolution().getSelectedIDs();
        // Reading index 1 needs at least two mapped ids; solutionSize 2 gives two selected ids,
        // and getObsIdsR is called once for each printed id.
        System.out.println("Run 1 best found solution ids in R (first two): " + inputData.getObsIdsR(bestFoundSolution)[0] + ", " + inputData.getObsIdsR(bestFoundSolution)[1] + ", ....");
        // ---------------------------------------------------------------------
    }

}
