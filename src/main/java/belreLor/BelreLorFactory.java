package belreLor;

import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.jamesframework.core.problems.GenericProblem;
import org.jamesframework.core.problems.Problem;
import org.jamesframework.core.problems.sol.RandomSolutionGenerator;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.algo.ParallelTempering;
import org.jamesframework.core.search.stopcriteria.MaxRuntime;
import org.jamesframework.core.search.stopcriteria.MaxSteps;
import org.jamesframework.core.search.stopcriteria.MaxTimeWithoutImprovement;

public class BelreLorFactory extends BelreLorAbstractFactory<ProblemParameters, SearchParameters>{

	/**
	 * Creates a new search based on the given metropolis search configuration and singular input data.
	 * The input data and search configuration cannot be null.
	 * 
	 * @param problemparameters problem input data
	 * @param MSsearchparameters search configuration
	 * @return a search based on given configuration and data
	 * @throws FactoryException if the problem data is not of type BelreLorData
	 */
	public static Search createSearch(BelreLorProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {
		if (!(problemparameters.getProblemData() instanceof BelreLorData)) {
			throw new FactoryException("Data must be type BelreLorData, but was : " + problemparameters.getProblemData());
		}
		// Get needed parts of problemparameters and searchparameters
		BelreLorData problemData = (BelreLorData) problemparameters.getProblemData();
		SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();

		// Make objective function
		BelreLorObjective obj = new BelreLorObjective();

		// Make random solution generator
		RandomSolutionGenerator<BelreLorSolution, BelreLorData> rsg = (Random r, BelreLorData d) -> {
			List<Integer> entries = new ArrayList<>();
			for (int i = 0; i < problemData.getNumberIndividuals(); i++) {
				entries.add(i);
			}
			Collections.shuffle(entries, r);
			return new BelreLorSolution(entries);
		};
		// Combine all in problem parameters
		Problem<BelreLorSolution> belreLorProblem = new GenericProblem<>(problemData, obj, rsg);

		double initialTemperature = MSsearchparameters.getInitialTemperature();
		MetropolisSearch<BelreLorSolution> search = new MetropolisSearch<>(belreLorProblem, new BelreLorNeighbourhood(), initialTemperature);

		// Add stopping conditions
		search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

		return search;
	}

	/**
	 * Creates a new search based on the given parallel tempering search configuration and singular input data.
	 * The input data and search configuration cannot be null.
	 * 
	 * @param problemparameters problem input data
	 * @param PTsearchparameters search configuration
	 * @return a search based on given configuration and data
	 * @throws FactoryException if the problem data is not of type BelreLorData
	 */
	public static Search createSearch(BelreLorProblemParameters problemparameters, PTSearchParameters PTsearchparameters) throws FactoryException {
		if (!(problemparameters.getProblemData() instanceof BelreLorData)) {
			throw new FactoryException("Data must be type BelreLorData, but was : " + problemparameters.getProblemData());
		}
		// Get needed parts of problemparameters and searchparameters
		BelreLorData problemData = (BelreLorData) problemparameters.getProblemData();
		SearchParameters searchData = (SearchParameters) PTsearchparameters.getSearchData();

		// Make objective function
		BelreLorObjective obj = new BelreLorObjective();
		// Make random solution generator
		RandomSolutionGenerator<BelreLorSolution, BelreLorData> rsg = (Random r, BelreLorData d) -> {
			List<Integer> entries = new ArrayList<>();
			for (int i = 0; i < problemData.getNumberIndividuals(); i++) {
				entries.add(i);
			}
			Collections.shuffle(entries, r);
			return new BelreLorSolution(entries);
		};

		// Combine all in problem parameters
		Problem<BelreLorSolution> belreLorProblem = new GenericProblem<>(problemData, obj, rsg);

		int numberProcessors = PTsearchparameters.getNumberProcessors();
		double finalTemperature = PTsearchparameters.getFinalTemperature();
		double initialTemperature = PTsearchparameters.getInitialTemperature();
		ParallelTempering<BelreLorSolution> search = new ParallelTempering<>(belreLorProblem, new BelreLorNeighbourhood(), numberProcessors, finalTemperature, initialTemperature);

		// Add stopping conditions
		search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
		search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

		return search;
	}
}
