/*
 * Builds and runs a JAMES analysis of the observation problem: one problem, taken from a search
 * built with the given parameters, then one Metropolis search per search id, each with its own
 * initial temperature and the shared stop criteria. The other methods run the analysis and turn
 * one run's recorded values and times into double arrays. Factory failures become unchecked
 * exceptions so search creation can sit inside a lambda.
 */
package evdeRa;

import dratenix.AnalysisParameters;
import dratenix.FactoryException;
import dratenix.MSAnalysisParameters;
import dratenix.MSSearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.List;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.subset.SubsetSolution;
import org.jamesframework.ext.analysis.Analysis;
import org.jamesframework.ext.analysis.AnalysisResults;
import org.jamesframework.ext.analysis.SearchRunResults;

/* ----------------------------------------------------------------------------
 * Analysis of the observation problem: repeated runs of Metropolis searches,
 * one search for each initial temperature of the analysis parameters
 * ---------------------------------------------------------------------------
 */
public class ObsAnalysis {

    public Analysis<SubsetSolution> getAnalysis(SingleSubsetProblemParameters problemparameters,
            MSSearchParameters MSsearchparameters, MSAnalysisParameters MSanalysisparameters) {
        AnalysisParameters analysisData = (AnalysisParameters) MSanalysisparameters.getAnalysisData();
        double[] initialTemperatures = MSanalysisparameters.getMSAnalysisParameters();

        Analysis<SubsetSolution> analysis = new Analysis<>();
        // Only the first problem id is used.
        analysis.addProblem(analysisData.getProblemIds()[0], createSearch(problemparameters, MSsearchparameters).getProblem());
        // initialTemperatures and the search ids must each have at least getNumberSearches
        // entries.
        for (int s = 0; s < analysisData.getNumberSearches(); s++) {
            // same stop criteria, initial temperature of this search
            MSSearchParameters searchParameters = new MSSearchParameters(MSsearchparameters.getSearchData(), initialTemperatures[s]);
            // The lambda ignores the problem it receives and builds a new search from the captured
            // parameters whenever it is called.
            analysis.addSearch(analysisData.getSearchIds()[s], problem -> createSearch(problemparameters, searchParameters));
        }
        analysis.setNumRuns(analysisData.getNumberRuns());
        return analysis;
    }

    public AnalysisResults<SubsetSolution> getAnalysisResults(Analysis<SubsetSolution> analysis) {
        return analysis.run();
    }

    public double[] getRunValues(SearchRunResults<SubsetSolution> run) {
        List<Double> values = run.getValues();
        // Unboxes each Double into a primitive array in recorded order.
        return values.stream().mapToDouble(Double::doubleValue).toArray();
    }

    public double[] getRunTimes(SearchRunResults<SubsetSolution> run) {
        List<Long> times = run.getTimes();
        // Each long time is widened to double.
        return times.stream().mapToDouble(Long::doubleValue).toArray();
    }

    public double getBestFoundValue(SearchRunResults<SubsetSolution> run) {
        // each value is recorded when a new best solution is found: the last one is the best
        List<Double> values = run.getValues();
        // An empty value list throws here, as index -1 is out of range.
        return values.get(values.size() - 1);
    }

    private static Search<SubsetSolution> createSearch(SingleSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) {
        // FactoryException is checked, so it is wrapped here with its message and cause kept,
        // letting the lambda at addSearch call this method.
        try {
            return ObsFactory.createSearch(problemparameters, MSsearchparameters);
        } catch (FactoryException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
