package pRep;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;

import org.jamesframework.core.search.Search;

/**
 * Binds the problem, search and solution types; createSearch passes this factory and all three
 * arguments unchanged to AbstractFactory.invokeCreateSearch.
 */
public class PRepAbstractFactory<ProblemParametersType extends ProblemParameters, 
	SearchParametersType extends SearchParameters, SolutionType extends PRepSolution> {
	/**
	 * Generates problem objects based on the input data sets.
	 * 
	 * @param problemParameters
	 * @param searchParameters 
	 * @param solutionType
	 * @throws FactoryException if the factory creates no search from these parameters
	 * */
	public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters, SolutionType solutionType) throws FactoryException {
		
		// generate search
		return AbstractFactory.invokeCreateSearch(this, problemParameters, searchParameters, solutionType);
    }
}
