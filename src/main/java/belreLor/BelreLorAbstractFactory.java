package belreLor;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;

import org.jamesframework.core.search.Search;

/**
 * Type parameters fix at compile time which problem and search parameter types this factory
 * accepts.
 */
public class BelreLorAbstractFactory<ProblemParametersType extends ProblemParameters, SearchParametersType extends SearchParameters> {

	/**
	 * Creates a new search based on the given search configuration and singular input data.
	 * The input data and search configuration cannot be null.
	 *
	 * @param problemParameters problem input data
	 * @param searchParameters search configuration
	 * @return a search based on given configuration and data
	 * @throws FactoryException if the factory creates no search from these parameters
	 */
	public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters) throws FactoryException {
		// Construction is delegated to the shared helper with this factory as the first argument;
		// any FactoryException it raises propagates unchanged to the caller.
		return AbstractFactory.invokeCreateSearch(this, problemParameters, searchParameters);
	}


}
