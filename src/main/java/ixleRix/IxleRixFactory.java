package ixleRix;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.jamesframework.core.problems.sol.RandomSolutionGenerator;
import org.jamesframework.core.search.Search;
import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.stopcriteria.MaxRuntime;
import org.jamesframework.core.search.stopcriteria.MaxSteps;
import org.jamesframework.core.search.stopcriteria.MaxTimeWithoutImprovement;
import org.jamesframework.core.subset.SubsetProblem;
import org.jamesframework.core.subset.SubsetSolution;
import org.jamesframework.core.subset.neigh.SingleSwapNeighbourhood;

/**
 * This class configures and provides the Global MAF Optimization Search algorithm objects.
 */
// <Template class> must be of type ProblemParameter which must implement the Parameters interface, just like SingleSubsetParameters
// <Optimization Data> must be of type SearchData
public class IxleRixFactory extends AbstractFactory<ProblemParameters, SearchParameters> {

    //*************************** SEARCH CONFIGURATION ****************************//
    /**
     * Configure the Global MAF Optimization Search algorithm by passing in the corresponding data
     *
     * @param problemparameters custom problem settings
     * @param MSsearchparameters custom optimization settings
     * @return The desired search algorithm
     * @throws FactoryException problem arises during the search construction
     */
    public static Search createMAFSearch(SingleSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {

        // 1) Data
        if (!(problemparameters.getProblemData() instanceof IxleRixData)) {
            // Checked before the cast below, so wrong data fails with FactoryException rather than
            // ClassCastException.
            throw new FactoryException("Data must be type IxleRixData, but was : " + problemparameters.getProblemData());
        }
        IxleRixData problemData = (IxleRixData) problemparameters.getProblemData();
        // This cast is made without a type check, so any other search data type fails here with
        // ClassCastException.
        SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();

        // 2) Create an objective function: maximization of the sum of the MAF scores of the candidate crossings
        IxleRixObjective obj = new IxleRixObjective();

        // 3) Create constraint
        IxleRixConstraint constraint = new IxleRixConstraint();
        constraint.clearCount(); // Note: The feasible solution counts are shared by all constraint instances. Therefore, reset feasible solution count before every search performed

        // 4) create a problem instance (must be subclass of Problem, must implement Problem interface, i.e., subset problem)
        SubsetProblem<IxleRixData> problem = new SubsetProblem<>(problemData, obj, problemparameters.getFixedSubsetSize()); // subset of candidate (unique) solutions

        // 4.1) Initial solution: feed it with the crossing combinations of smallest population sizes
        // Note: This is a crucial step, since the chance of a randomly generated solution to be feasible rapidly decreases as solution size grows because all solutions with "too many progenies" are
        // discarded. For instance, in a random solution with solutionSize = 30 it is almost certain that out of the first 15 selected crossing combinations there will be at least one of so big
        // population size that will compromise the total number of progenies budget constraint.

        RandomSolutionGenerator<? extends SubsetSolution, ? super IxleRixData> defaultRndSolGen = problem.getRandomSolutionGenerator(); // get the default RandomSolutionGenerator (defined by the framework)
        // The generator ignores its Random for the choice itself, so every start is the same
        // subset: the rows with the smallest population sizes.
        problem.setRandomSolutionGenerator((r, d) -> {
            // The framework's solution is created only to get a SubsetSolution over the right ids.
            // Its selection is cleared right after.
            SubsetSolution sol = defaultRndSolGen.create(r, d);

            // Deselect all crossing combinations from the initial solution that was randomly created
            sol.deselectAll();

            // Initialize vectors
            Vector<Integer> vecCrossingCombinationsPopulationSizes = new Vector<Integer>(problemData.getNumberCrossingCombinations());
            Vector<Integer> vecCrossingCombinationsPopulationSizesSorted = new Vector<Integer>(problemData.getNumberCrossingCombinations());
            for (int i = 0; i < problemData.getNumberCrossingCombinations(); i++){
                // Column 3 is the population size. One copy stays in row order to map sizes back
                // to row ids, and the other is sorted.
                vecCrossingCombinationsPopulationSizes.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
                vecCrossingCombinationsPopulationSizesSorted.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
            }

            // Sort the vector of population sizes (ascending by default)
            Collections.sort(vecCrossingCombinationsPopulationSizesSorted);

            // The fixed subset size must not exceed the number of rows, or get(i) fails. Marking
            // used rows with -1 makes equal sizes resolve to different rows. With sizes [5,3,5]
            // and size 3, the picks are rows 1, 0, then 2. This relies on no real size being -1.
            for (int i = 0; i < problemparameters.getFixedSubsetSize(); i++) {
                // Get the i-th smallest population size from the sorted vector
                int populationSize = vecCrossingCombinationsPopulationSizesSorted.get(i);

                // Get the index/id of the population size
                int populationSizeIndex = vecCrossingCombinationsPopulationSizes.indexOf(populationSize);

                // Substitute the position of the found element of the sorted vector by a meaningless value (-1)
                vecCrossingCombinationsPopulationSizes.set(populationSizeIndex, -1);

                // Select the i-th smallest value
                sol.select(populationSizeIndex);
            }

            // Display the "smartly" initialized solution
            System.out.println("Initial solution: " + sol); //note that this will display ids in index by 0, not 1 (like in R)

            return sol;
        });
        // As a mandatory constraint, solutions that break the progenies budget are discarded
        // rather than penalised.
        problem.addMandatoryConstraint(constraint); // apply the Constraint to the problem

        // 5) Initial temperature
        final double initialTemperature = MSsearchparameters.getInitialTemperature();

        // 6) Create the desired search object and establish stopping criteria (it must be subclass of Search)
        MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem, new SingleSwapNeighbourhood(), initialTemperature);

        // 7) Add time termination criteria
        search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
        // The search stops at whichever of the three limits is reached first. Both time limits are
        // in milliseconds.
        search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
        search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

        // return fully configured search algorithm
        return search;
    }


}
