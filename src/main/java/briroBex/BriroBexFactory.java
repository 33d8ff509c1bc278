/*
 * Builds ready-to-run JAMES local searches for the BriroBex multi-subset selection problem, with
 * one static overload per kind of search parameters: a Metropolis search at a single temperature,
 * a random descent, or a parallel tempering run. Every overload follows the same path. It checks
 * that the problem data is BriroBexData, then wraps it with the objective and a mandatory
 * constraint in a MultiSubsetProblem. It builds a weighted composite of swap neighbourhoods that
 * are given the fixed IDs, seeds the search with the data's initial solution, and attaches
 * runtime, stagnation and step limits. Nothing is shared between calls, and each call returns a
 * new search that has not been started.
 */
package briroBex;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.MultiSubsetProblem;
import dratenix.MultiSubsetProblemParameters;
import dratenix.MultiSubsetSolution;
import dratenix.PTSearchParameters;
import dratenix.ProblemParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSwapNeighbourhood;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.algo.ParallelTempering;
import org.jamesframework.core.search.algo.RandomDescent;
import org.jamesframework.core.search.neigh.Neighbourhood;
import org.jamesframework.core.search.stopcriteria.MaxRuntime;
import org.jamesframework.core.search.stopcriteria.MaxSteps;
import org.jamesframework.core.search.stopcriteria.MaxTimeWithoutImprovement;
import org.jamesframework.ext.search.neigh.CompositeNeighbourhood;

/**
 * Only static factory methods are declared here, so callers choose the search type through
 * overload resolution on the concrete search parameter class they pass.
 */
public class BriroBexFactory extends AbstractFactory<ProblemParameters, SearchParameters> {

	/**
	 * Metropolis variant: one chain runs at the fixed temperature from the parameters, so a worse
	 * neighbour can still be accepted with a probability that depends on that temperature.
	 */
	public static Search createSearch (MultiSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {

		//check if the correct type of heterotic pools data instance has been given as input
		if (!(problemparameters.getProblemData() instanceof BriroBexData)){
			//throw an exception otherwise
			throw new FactoryException ("Data must be type BriroBexData, but was : "+problemparameters.getProblemData());
		}
		//Declare the objective and constraint
		BriroBexObjective obj= new BriroBexObjective();
		// The instanceof check above guarantees this cast cannot fail.
		BriroBexData problemData=(BriroBexData)problemparameters.getProblemData();
		BriroBexConstraint constraint = new BriroBexConstraint();

		// prepare a list of required subset sizes
		// instead of using int array
		List<Integer> subsetSizes = new ArrayList<>();
		for (int size : problemparameters.getFixedSubsetSizes()){
			subsetSizes.add(size);
		}

		SearchParameters searchData= (SearchParameters) MSsearchparameters.getSearchData();

		// The same size list goes in for both size arguments, so the two size bounds the problem
		// receives are identical.
		MultiSubsetProblem<BriroBexData> problem=new MultiSubsetProblem<>(obj,problemData,subsetSizes,subsetSizes);
		// Registered as a mandatory constraint rather than being folded into the objective value.
		problem.addMandatoryConstraint(constraint);

		//prepare set of fixed IDs
		Set<Integer> fixedIDs1 = problemData.getFixedIDsSubset1();
        Set<Integer> fixedIDs2 = problemData.getFixedIDsSubset2();
        // Stays null when neither subset has fixed IDs; otherwise it is the union, e.g. fixed sets
        // {4,7} and null give {4,7}, and {4} and {9} give {4,9}.
        Set<Integer> fixedIDsAll = null;
        if(fixedIDs1 != null || fixedIDs2 != null){
            fixedIDsAll = new HashSet<>();
            if(fixedIDs1 != null){
                fixedIDsAll.addAll(fixedIDs1);
            }
            if(fixedIDs2 != null){
                fixedIDsAll.addAll(fixedIDs2);
            }
        }
        //composite neighborhood defined by: (1) moves on subset 1, (2) moves of subset 2, (3) swap moves
        List<Neighbourhood<MultiSubsetSolution>> neighs = new ArrayList<>();
        List<Double> weights = new ArrayList<>();

        // The neighbourhood and weight lists must stay aligned, because the i-th weight belongs to
        // the i-th neighbourhood.
        neighs.add(new SingleSwapNeighbourhood(1, fixedIDs1));
        weights.add(1.0);
        neighs.add(new SingleSwapNeighbourhood(2, fixedIDs2));
        weights.add(1.0);
        // The cross-subset swap is given the union, so IDs fixed in either subset are passed to
        // it.
        neighs.add(new SingleSwapNeighbourhood(1,2,fixedIDsAll));
        weights.add(2.0);
        double initialTemperature = MSsearchparameters.getInitialTemperature();
        // Weights 1, 1 and 2 sum to 4, so a move inside subset 1 or inside subset 2 is each drawn
        // a quarter of the time, and a swap between the two subsets half of the time.
        CompositeNeighbourhood<MultiSubsetSolution> neigh = new CompositeNeighbourhood<>(neighs,weights);
        // The temperature comes from the Metropolis parameters, while the stop limits come from
        // the wrapped SearchParameters.
        MetropolisSearch<MultiSubsetSolution> search = new MetropolisSearch<>(problem,neigh,initialTemperature);

		// The start solution is taken from the data object and must be set before the search runs.
		search.setCurrentSolution(problemData.createInitialSolution());

		//add several stopping criteria
		search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
		// The search stops at whichever limit is reached first: total runtime, time since the last
		// improvement of the best solution, or the number of steps. Both time limits are read as
		// milliseconds.
		search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

		return search;

	}


    /**
     * Random descent variant: it samples random neighbours and moves only when the current
     * solution improves. With no temperature to escape local optima, stagnation is ended by the
     * no-improvement limit.
     */
    public static Search createSearch (MultiSubsetProblemParameters problemparameters, RDSearchParameters RDsearchparameters) throws FactoryException {

        //check if the correct type of heterotic pools data instance has been given as input
        if (!(problemparameters.getProblemData() instanceof BriroBexData)){
            //throw an exception otherwise
            throw new FactoryException ("Data must be type BriroBexData, but was : "+problemparameters.getProblemData());
        }
        //Get the problem data and search parameters
        BriroBexData problemData=(BriroBexData)problemparameters.getProblemData();
        // Only the generic stop-limit values are read, because RandomDescent takes no further
        // tuning parameters.
        SearchParameters searchData= (SearchParameters) RDsearchparameters.getSearchData();

        // prepare a list of required subset sizes
        // instead of using int array
        List<Integer> subsetSizes = new ArrayList<>();
        for (int size : problemparameters.getFixedSubsetSizes()){
            subsetSizes.add(size);
        }

        BriroBexObjective obj= new BriroBexObjective();
        BriroBexConstraint constraint = new BriroBexConstraint();

        // The problem is built exactly as in the Metropolis variant, so both searches explore the
        // same solution space under the same constraint.
        MultiSubsetProblem<BriroBexData> problem=new MultiSubsetProblem<>(obj,problemData,subsetSizes,subsetSizes);
        problem.addMandatoryConstraint(constraint);

        //prepare set of fixed IDs
        Set<Integer> fixedIDs1 = problemData.getFixedIDsSubset1();
        Set<Integer> fixedIDs2 = problemData.getFixedIDsSubset2();
        Set<Integer> fixedIDsAll = null;
        if(fixedIDs1 != null || fixedIDs2 != null){
            fixedIDsAll = new HashSet<>();
            if(fixedIDs1 != null){
                fixedIDsAll.addAll(fixedIDs1);
            }
            if(fixedIDs2 != null){
                fixedIDsAll.addAll(fixedIDs2);
            }
        }
        //composite neighborhood defined by: (1) moves on subset 1, (2) moves of subset 2, (3) swap moves

        List<Neighbourhood<MultiSubsetSolution>> neighs = new ArrayList<>();
        List<Double> weights = new ArrayList<>();

        neighs.add(new SingleSwapNeighbourhood(1, fixedIDs1));
        weights.add(1.0);
        neighs.add(new SingleSwapNeighbourhood(2, fixedIDs2));
        weights.add(1.0);
        neighs.add(new SingleSwapNeighbourhood(1,2,fixedIDsAll));
        weights.add(2.0);

        // The neighbourhood weights match the other variants, giving half of all moves to
        // cross-subset swaps.
        CompositeNeighbourhood<MultiSubsetSolution> neigh = new CompositeNeighbourhood<>(neighs,weights);
        RandomDescent<MultiSubsetSolution> search = new RandomDescent<>(problem,neigh);

        // Seeding with the same initial solution as the other variants keeps results from
        // different search types comparable.
        search.setCurrentSolution(problemData.createInitialSolution());

        //add several stopping criteria
        search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
        // Same three limits as the other variants; whichever is reached first ends the descent.
        search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
        search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

        return search;

    }

	/**
	 * Parallel tempering variant: several Metropolis replicas run at temperatures spread between
	 * two bounds and exchange solutions between neighbouring temperatures.
	 */
	public static Search createSearch (MultiSubsetProblemParameters problemparameters, PTSearchParameters PTsearchparameters) throws FactoryException {

        //check if the correct type of heterotic pools data instance has been given as input
        if (!(problemparameters.getProblemData() instanceof BriroBexData)){
            //throw an exception otherwise
            throw new FactoryException ("Data must be type BriroBexData, but was : "+problemparameters.getProblemData());
        }

        //Get the problem data and search parameters
        BriroBexData problemData=(BriroBexData)problemparameters.getProblemData();
        SearchParameters searchData= (SearchParameters) PTsearchparameters.getSearchData();

        // prepare a list of required subset sizes
        // instead of using int array
        List<Integer> subsetSizes = new ArrayList<>();
        for (int size : problemparameters.getFixedSubsetSizes()){
            subsetSizes.add(size);
        }

        BriroBexObjective obj= new BriroBexObjective();
        BriroBexConstraint constraint = new BriroBexConstraint();

        MultiSubsetProblem<BriroBexData> problem=new MultiSubsetProblem<>(obj,problemData,subsetSizes,subsetSizes);
        problem.addMandatoryConstraint(constraint);

        //prepare set of fixed IDs
        Set<Integer> fixedIDs1 = problemData.getFixedIDsSubset1();
        Set<Integer> fixedIDs2 = problemData.getFixedIDsSubset2();
        Set<Integer> fixedIDsAll = null;
        if(fixedIDs1 != null || fixedIDs2 != null){
            fixedIDsAll = new HashSet<>();
            if(fixedIDs1 != null){
                fixedIDsAll.addAll(fixedIDs1);
            }
            if(fixedIDs2 != null){
                fixedIDsAll.addAll(fixedIDs2);
            }
        }
        //composite neighborhood defined by: (1) moves on subset 1, (2) moves of subset 2, (3) swap moves

        List<Neighbourhood<MultiSubsetSolution>> neighs = new ArrayList<>();
        List<Double> weights = new ArrayList<>();

        neighs.add(new SingleSwapNeighbourhood(1, fixedIDs1));
        weights.add(1.0);
        neighs.add(new SingleSwapNeighbourhood(2, fixedIDs2));
        weights.add(1.0);
        neighs.add(new SingleSwapNeighbourhood(1,2,fixedIDsAll));
        weights.add(2.0);

        CompositeNeighbourhood<MultiSubsetSolution> neigh = new CompositeNeighbourhood<>(neighs,weights);

        // JAMES's ParallelTempering constructor takes the replica count followed by the minimum
        // and maximum temperatures. The processor count therefore sets the number of replicas, the
        // final temperature becomes the lowest one and the initial temperature the highest.
        int numberProcessors = PTsearchparameters.getNumberProcessors();
        double finalTemperature = PTsearchparameters.getFinalTemperature();
        double initialTemperature = PTsearchparameters.getInitialTemperature();

        // Argument order matters here: swapping the two temperature values would change which
        // bound is treated as the minimum.
        ParallelTempering<MultiSubsetSolution> search = new ParallelTempering<>(problem,neigh,numberProcessors,finalTemperature,initialTemperature);

        // Seeds the search with the data's start solution, as in the other two variants.
        search.setCurrentSolution(problemData.createInitialSolution());

        //add several stopping criteria
        search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
        // The stagnation and step limits apply to the whole tempering search, alongside the
        // overall runtime cap.
        search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
        search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

        // The search is returned unstarted, so the caller is responsible for running it and
        // reading its best solution.
        return search;

    }
}
