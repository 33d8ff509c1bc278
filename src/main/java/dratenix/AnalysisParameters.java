package dratenix;

/**
 * This class is a parameter interface for general analysis parameters. It contains any metadata that is necessary for the analysis.
 */
public class AnalysisParameters {

    private int numberProblems;
    private int numberSearches;
    private int numberRuns;
    private String[] problemIds;
    private String[] searchIds;

    private Object analysisData;

    public AnalysisParameters(int numberProblems, int numberSearches, int numberRuns, String[] problemIds, String[] searchIds) {
        this.numberProblems = numberProblems;
        this.numberSearches = numberSearches;
        this.numberRuns = numberRuns;
        this.problemIds = problemIds;
        this.searchIds = searchIds;
    }

    /**
     * A static method to create analysis parameters for a general search.
     *
     * @param numberProblems the number of problems considered in this framework.
     * @param numberSearches the number of searches considered in this framework.
     * @param numberRuns the number of repetitions for each search applied to a problem.
     * @param problemIds the IDs of each problem.
     * @param searchIds the IDs of each search.
     * @return general analysis parameters.
     */
    public static AnalysisParameters createAnalysisParameters(int numberProblems, int numberSearches, int numberRuns, String[] problemIds, String[] searchIds) {
        return new AnalysisParameters(numberProblems, numberSearches, numberRuns, problemIds, searchIds);
    }

    /**
     * Returns the number of problems considered in this framework.
     * @return the number of problems.
     */
    public int getNumberProblems() {
        return this.numberProblems;
    }

    /**
     * Returns the number of searches considered in this framework.
     *
     * @return the number of searches.
     */
    public int getNumberSearches() {
        return this.numberSearches;
    }

    /**
     * Returns the number of times each search is applied to a problem.
     *
     * @return the number of repetitions.
     */
    public int getNumberRuns() {
        return this.numberRuns;
    }

    /**
     * Returns the identifier codes for each problem that is considered in this framework. For example, if searches were conducted three times for the knapsack problem, and two times for the set cover problem, the IDs would be KP1,KP2,KP3,SCP1,and SCP2,
     *
     * @return the problem IDs.
     */
    public String[] getProblemIds() {
        return this.problemIds;
    }

    /**
     * Returns the identifier codes for each search that is considered in this framework. For example, if two simulated annealing searches were conducted and three tabu searches were conducted, the IDs would be SA1,SA2,TS1,TS2,and TS3.
     *
     * @return the search IDs.
     */
    public String[] getSearchIds() {
        return this.searchIds;
    }

    public AnalysisParameters(Object analysisData) {
        this.setAnalysisData(analysisData);
    }
    
    public final Object getAnalysisData() {
        return this.analysisData;
    }

    protected final void setAnalysisData(Object analysisData) {
        this.analysisData = analysisData;
    }
}
