package dratenix;

import org.jamesframework.core.search.Search;

/**
 * Factory interface.
 */
public interface Factory<ProblemParametersType extends ProblemParameters, SearchParametersType extends SearchParameters> {

    /**
     * Returns a search.
     */
    public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters) throws FactoryException;
}
