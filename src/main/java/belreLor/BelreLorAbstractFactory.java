package belreLor;

import dratenix.ProblemParameters;
import dratenix.SearchParameters;

import org.jamesframework.core.search.Search;

public class BelreLorAbstractFactory<ProblemParametersType extends ProblemParameters, SearchParametersType extends SearchParameters> {

	/**
	 * Creates a new search based on the given search configuration and singular input data.
	 * The input data and search configuration cannot be null.
	 *
	 * @param problemParameters problem input data
	 * @param searchParameters search configuration
	 * @return a search based on given configuration and data
	 */
	public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters){
		Search search = createSearch(problemParameters, searchParameters);
		return search;
	}


}
