package dratenix;

import org.jamesframework.core.search.Search;

/**
 * Abstract base class for search factories.
 */
public abstract class AbstractFactory<ProblemParametersType extends ProblemParameters, SearchParametersType extends SearchParameters> implements Factory<ProblemParametersType, SearchParametersType> {

    @Override
    public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters) {
        Search search = this.createSearch(problemParameters, searchParameters);
        return search;
    }
}
