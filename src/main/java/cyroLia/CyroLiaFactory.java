/*
 * Builds ready-to-run searches over CyroLiaData, with one overload per parameter type: Metropolis
 * search, random descent and parallel tempering. Each overload checks the data type and makes a
 * CyroLiaObjective and a single-swap neighbourhood. It wraps them in a SubsetProblem of the
 * requested fixed size and adds the same three stop criteria from the shared SearchParameters.
 * When the data has fixed markers, the search gets a start solution holding all fixed ids plus
 * randomly chosen others, and the neighbourhood leaves the fixed ids in place. Without fixed
 * markers, the search keeps the initial solution it makes itself.
 */
package cyroLia;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.algo.ParallelTempering;
import org.jamesframework.core.search.algo.RandomDescent;
import org.jamesframework.core.search.stopcriteria.MaxRuntime;
import org.jamesframework.core.search.stopcriteria.MaxSteps;
import org.jamesframework.core.search.stopcriteria.MaxTimeWithoutImprovement;
import org.jamesframework.core.subset.SubsetProblem;
import org.jamesframework.core.subset.SubsetSolution;
import org.jamesframework.core.subset.neigh.SingleSwapNeighbourhood;

public class CyroLiaFactory {

	/**
	 * Metropolis variant; its only own setting is the initial temperature from the MS parameters.
	 */
	public static Search createSearch(SingleSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {
		// all data
		// check for the right type of data
		if(!(problemparameters.getProblemData() instanceof CyroLiaData)) {
			throw new FactoryException("Data must be type CyroLiaData, but was : " + problemparameters.getProblemData());
		}
		CyroLiaData problemData = (CyroLiaData) (problemparameters.getProblemData());
		SearchParameters searchData = (SearchParameters) (MSsearchparameters.getSearchData());
		
	
		// construction of the search
		CyroLiaObjective obj = new CyroLiaObjective();
		SingleSwapNeighbourhood neighbourhood;
		// use neighbourhood which only swaps non fixed ids
		if(problemData.getFixedIDs().size() > 0){
			neighbourhood = new SingleSwapNeighbourhood(problemData.getFixedIDs());
		} else {
			neighbourhood = new SingleSwapNeighbourhood();
		}
		SubsetProblem<CyroLiaData> problem = new SubsetProblem<>(problemData,obj,problemparameters.getFixedSubsetSize());	
		
		// random ids + ids fixed by user
		Set<Integer> selectedIDs = new TreeSet<>();
		// Fixed ids go in first, then others are drawn at random without repetition until the set
		// reaches the fixed subset size. With ids 0–19, fixed {4} and size 3, two more ids are
		// drawn from the other 19. If the fixed ids already meet or exceed the size, nothing is
		// drawn. If the size exceeds the total number of ids, the pool runs empty and iter.next()
		// throws NoSuchElementException.
		if(problemData.getFixedIDs().size()>0){
			Set<Integer> allIDs = new TreeSet<>(problemData.getIDs());
			selectedIDs.addAll(problemData.getFixedIDs());
			allIDs.removeAll(selectedIDs);
			while(problemparameters.getFixedSubsetSize() > selectedIDs.size()) {
				// Math.random() is below 1, so index lies in 0..size-1; the iterator walk then
				// takes the element at that place in ascending order.
				int index = (int) Math.floor(Math.random()*allIDs.size());
				Iterator<Integer> iter = allIDs.iterator();
				for(int i = 0; i < index; i++) {
					iter.next();
				}
				Integer element = iter.next();
				selectedIDs.add(element);
				allIDs.remove(element);
			}
		}
		
		// search specific data
		double initialTemperature = MSsearchparameters.getInitialTemperature();
		
		MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem,neighbourhood,initialTemperature);
		// start from the fixed ids + random ids
		if(problemData.getFixedIDs().size()>0){
			// Set before the search starts so it begins from the selection holding the fixed ids;
			// the neighbourhood alone would never add them.
			search.setCurrentSolution(new SubsetSolution(problemData.getIDs(), selectedIDs));
		}
		// All three criteria apply together, and the search stops at the first one met; both times
		// are in milliseconds.
		search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(),TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
		
		return search;
	}
	
	/**
	 * Random descent variant; it needs no settings beyond the shared problem and stop criteria.
	 */
	public static Search createSearch(SingleSubsetProblemParameters problemparameters, RDSearchParameters RDsearchparameters) throws FactoryException {
		// all data
		// check for the right type of data
		if(!(problemparameters.getProblemData() instanceof CyroLiaData)) {
			throw new FactoryException("Data must be type CyroLiaData, but was : " + problemparameters.getProblemData());
		}
		CyroLiaData problemData = (CyroLiaData) (problemparameters.getProblemData());
		SearchParameters searchData = (SearchParameters) (RDsearchparameters.getSearchData());
		
		// construction of the search
		CyroLiaObjective obj = new CyroLiaObjective();
		SingleSwapNeighbourhood neighbourhood;
		// use neighbourhood which only swaps non fixed ids
		if(problemData.getFixedIDs().size() > 0){
			neighbourhood = new SingleSwapNeighbourhood(problemData.getFixedIDs());
		} else {
			neighbourhood = new SingleSwapNeighbourhood();
		}
		SubsetProblem<CyroLiaData> problem = new SubsetProblem<>(problemData,obj,problemparameters.getFixedSubsetSize());
		
		// random ids + ids fixed by user
		Set<Integer> selectedIDs = new TreeSet<>();
		if(problemData.getFixedIDs().size()>0){
			Set<Integer> allIDs = new TreeSet<>(problemData.getIDs());
			selectedIDs.addAll(problemData.getFixedIDs());
			allIDs.removeAll(selectedIDs);
			while(problemparameters.getFixedSubsetSize() > selectedIDs.size()) {
				int index = (int) Math.floor(Math.random()*allIDs.size());
				Iterator<Integer> iter = allIDs.iterator();
				for(int i = 0; i < index; i++) {
					iter.next();
				}
				Integer element = iter.next();
				selectedIDs.add(element);
				allIDs.remove(element);
			}
		}

		RandomDescent<SubsetSolution> search = new RandomDescent<>(problem,neighbourhood);
		// start from the fixed ids + random ids
		if(problemData.getFixedIDs().size()>0){
			search.setCurrentSolution(new SubsetSolution(problemData.getIDs(), selectedIDs));
		}
		search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(),TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
		
		return search;
	}
	
	/**
	 * Parallel tempering variant; the replica count comes from the number-of-processors setting.
	 */
	public static Search createSearch(SingleSubsetProblemParameters problemparameters, PTSearchParameters PTsearchparameters) throws FactoryException {
		// all data
		// check for the right type of data
		if(!(problemparameters.getProblemData() instanceof CyroLiaData)) {
			throw new FactoryException("Data must be type CyroLiaData, but was : " + problemparameters.getProblemData());
		}
		CyroLiaData problemData = (CyroLiaData) (problemparameters.getProblemData());
		SearchParameters searchData = (SearchParameters) (PTsearchparameters.getSearchData());
		
		// construction of the search
		CyroLiaObjective obj = new CyroLiaObjective();
		SingleSwapNeighbourhood neighbourhood;
		// use neighbourhood which only swaps non fixed ids
		if(problemData.getFixedIDs().size() > 0){
			neighbourhood = new SingleSwapNeighbourhood(problemData.getFixedIDs());
		} else {
			neighbourhood = new SingleSwapNeighbourhood();
		}
		SubsetProblem<CyroLiaData> problem = new SubsetProblem<>(problemData,obj,problemparameters.getFixedSubsetSize());
		
		// random ids + ids fixed by user
		Set<Integer> selectedIDs = new TreeSet<>();
		if(problemData.getFixedIDs().size()>0){
			Set<Integer> allIDs = new TreeSet<>(problemData.getIDs());
			selectedIDs.addAll(problemData.getFixedIDs());
			allIDs.removeAll(selectedIDs);
			while(problemparameters.getFixedSubsetSize() > selectedIDs.size()) {
				int index = (int) Math.floor(Math.random()*allIDs.size());
				Iterator<Integer> iter = allIDs.iterator();
				for(int i = 0; i < index; i++) {
					iter.next();
				}
				Integer element = iter.next();
				selectedIDs.add(element);
				allIDs.remove(element);
			}
		}
		
		// search specific data
		int numberProcessors = PTsearchparameters.getNumberProcessors();
		double finalTemperature = PTsearchparameters.getFinalTemperature();
		double initialTemperature = PTsearchparameters.getInitialTemperature();
		
		// create the search
		ParallelTempering<SubsetSolution> search = new ParallelTempering<>(problem,neighbourhood,numberProcessors,finalTemperature,initialTemperature);
		// start from the fixed ids + random ids
		if(problemData.getFixedIDs().size()>0){
			search.setCurrentSolution(new SubsetSolution(problemData.getIDs(), selectedIDs));
		}
		search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(),TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
		
		return search;
	}
	
	
}
