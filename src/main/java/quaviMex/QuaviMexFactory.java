package quaviMex;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.concurrent.TimeUnit;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.stopcriteria.MaxRuntime;
import org.jamesframework.core.search.stopcriteria.MaxSteps;
import org.jamesframework.core.search.stopcriteria.MaxTimeWithoutImprovement;
import org.jamesframework.core.subset.SubsetProblem;
import org.jamesframework.core.subset.SubsetSolution;
import org.jamesframework.core.subset.neigh.SingleSwapNeighbourhood;

public class QuaviMexFactory extends AbstractFactory<ProblemParameters, SearchParameters> {
	/**
	 * Generates problem objects based on the input data sets.
	 * 
	 * @param problemparameters SingleSubsetProblemParameters
	 * @param MSsearchparameters Metropolis Search Parameters
	 * */
	public static Search createSearch(SingleSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {
		if(!(problemparameters.getProblemData() instanceof QuaviMexData)) {
    		throw new FactoryException("Data must be type QuaviMexData, but was : " + problemparameters.getProblemData());
    	}
		QuaviMexData problemData = (QuaviMexData) problemparameters.getProblemData();
    	SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();
        
        // create objective
        QuaviMexObjective obj = new QuaviMexObjective();
        
        // create constraint
        QuaviMexConstraint constraint = new QuaviMexConstraint();
        
        // create subset problem (each markers selection problem is characterised by the solution evaluation function and the size of the subset)
        SubsetProblem<QuaviMexData> problem = new SubsetProblem<QuaviMexData>(problemData, obj, problemparameters.getFixedSubsetSize());
        if (problemData.getInclusionSet() != null) {problem.addMandatoryConstraint(constraint);} //add constraint only if inclusion set exists
		
        double initialTemperature = MSsearchparameters.getInitialTemperature();
        MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem, new SingleSwapNeighbourhood(), initialTemperature); //initial temperature
        
        search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS)); //maximum search run time - process stops after this constraint 
        search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS)); //maximum time without improvement the best found solution - process stops after this constraint 
        search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps())); //maximum number of search steps allowed - process stops after this constraint
        
        return search;
    }
}
