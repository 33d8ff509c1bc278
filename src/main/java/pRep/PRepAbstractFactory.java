package pRep;

import dratenix.ProblemParameters;
import dratenix.SearchParameters;

import org.jamesframework.core.search.Search;

public class PRepAbstractFactory<ProblemParametersType extends ProblemParameters, 
	SearchParametersType extends SearchParameters, SolutionType extends PRepSolution> {
	/**
	 * Generates problem objects based on the input data sets.
	 * 
	 * @param problemParameters
	 * @param searchParameters 
	 * @param solutionType
	 * */
	public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters, SolutionType solutionType){
		
		// generate search
        Search search = createSearch(problemParameters, searchParameters, solutionType);
        
		return search;
    }
}
