package pRep;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jamesframework.core.problems.GenericProblem;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.stopcriteria.MaxRuntime;
import org.jamesframework.core.search.stopcriteria.MaxSteps;
import org.jamesframework.core.search.stopcriteria.MaxTimeWithoutImprovement;

public class PRepFactory extends PRepAbstractFactory<ProblemParameters, SearchParameters, PRepSolution> {
	/**
	 * Generates problem objects based on the input data sets.
	 * 
	 * @param problemparameters PRepProblemParameters
	 * @param MSsearchparameters Metropolis Search Parameters
	 * @param solutionEntries PRepSolution
	 * */
	public static Search createSearch(PRepProblemParameters problemparameters, MSSearchParameters MSsearchparameters, PRepSolution solutionEntries) throws FactoryException {
		if(!(problemparameters.getProblemData() instanceof PRepData)) {
    		throw new FactoryException("Data must be type PRepData, but was : " + problemparameters.getProblemData());
    	}
		PRepData problemData = (PRepData) problemparameters.getProblemData();

    	SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();
    	
    	//create solution entries
    	PRepSolution solutionObject = (PRepSolution) solutionEntries.getSolutionObject();
    	
    	//obtain the initial entries corresponding to each plot
    	List<Integer> initialSolution = new ArrayList<>();
    	for (int i=0; i<problemData.getInitialDesignTable().length; i++) {
    		initialSolution.add((int)problemData.getInitialDesignTable()[i][3]);
    	}
    	System.out.println("Initial solution: " + initialSolution);

    	int[] dummyPlots = new int[2];
    	dummyPlots[0] = 0;
    	dummyPlots[1] = 0;
    	PRepSolution.swappedPlots = dummyPlots;
    	int[] dummyEntries = new int[2];
    	dummyEntries[0] = initialSolution.get(dummyPlots[0]);
    	dummyEntries[1] = initialSolution.get(dummyPlots[1]);
    	PRepSolution.swappedEntries = dummyEntries;
    	
        // create objective
        PRepObjective obj = new PRepObjective();
        
        // create problem
        GenericProblem<PRepSolution, PRepData> pRepProblem = new GenericProblem<>(
            problemData,
            obj, 
            (r, d) -> {throw new UnsupportedOperationException("The generation of a random initial p-rep design is not supported.");}
        );
		
        double initialTemperature = MSsearchparameters.getInitialTemperature();
        MetropolisSearch<PRepSolution> search = new MetropolisSearch<>(pRepProblem, new PRepSolutionNeighbourhood(problemData), initialTemperature); //initial temperature
        
        //set current solution
        search.setCurrentSolution(new PRepSolution(initialSolution));
        
        search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS)); //maximum search run time - process stops after this constraint 
        search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS)); //maximum time without improvement the best found solution - process stops after this constraint 
        search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps())); //maximum number of search steps allowed - process stops after this constraint
        
        return search;
    }
}
