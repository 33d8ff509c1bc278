/*
 * Builds a Metropolis subset search over a ZenraTorData problem. It checks the data type, wraps
 * the data with the long-term gain objective and a mandatory constraint in a fixed-size subset
 * problem, and replaces the random start with a fixed one. It then adds runtime, stagnation and
 * step limits, and returns the configured search unstarted.
 */
package zenraTor;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.ProblemParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.Collections;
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

public class ZenraTorFactory extends AbstractFactory<ProblemParameters, SearchParameters> {

    public static Search createCombinedSearch(SingleSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {

        // The cast below relies on this check; any other data type fails here with a
        // FactoryException instead of a ClassCastException later.
        if (!(problemparameters.getProblemData() instanceof ZenraTorData)) {
            throw new FactoryException("Data must be type ZenraTorData, but was : " + problemparameters.getProblemData());
        }

        // Get the problem data
        ZenraTorData problemData = (ZenraTorData) problemparameters.getProblemData();
        
        // Pass the search parameters 
        SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();

        // Initialise the 4D combined problem (objective, contraints, data and search)
        ZenraTorObjective obj = new ZenraTorObjective();
        ZenraTorConstraint constraint = new ZenraTorConstraint();
        constraint.clearCount();
        SubsetProblem<ZenraTorData> problem = new SubsetProblem<>(problemData, obj, problemparameters.getFixedSubsetSize());

        // Initialise the problem solution
        RandomSolutionGenerator<? extends SubsetSolution, ? super ZenraTorData> defaultRndSolGen = problem.getRandomSolutionGenerator();
        // The start ignores the random generator, so every run begins from the same subset: the
        // fixed subset size of combinations with the smallest population sizes (column 3).
        problem.setRandomSolutionGenerator((r, d) -> {
            // Generate random solution
            SubsetSolution sol = defaultRndSolGen.create(r, d);
            // Clear selection
            sol.deselectAll();
            // Pick the N crossing combinations with the smallest population
            // sizes in the dataset
            Vector<Integer> vecCrossingCombinationsPopulationSizes = new Vector<>(problemData.getNumberCrossingCombinations());
            // Keeps an unsorted copy so each sorted size can be mapped back to its combination
            // index.
            Vector<Integer> vecCrossingCombinationsPopulationSizesSorted = new Vector<>(problemData.getNumberCrossingCombinations());
            for (int i = 0; i < problemData.getNumberCrossingCombinations(); i++) {
                vecCrossingCombinationsPopulationSizes.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
                vecCrossingCombinationsPopulationSizesSorted.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
            }
            Collections.sort(vecCrossingCombinationsPopulationSizesSorted);
            for (int i = 0; i < problemparameters.getFixedSubsetSize(); i++) {
                int populationSize = vecCrossingCombinationsPopulationSizesSorted.get(i);
                // Marking a used entry as -1 lets equal sizes map to distinct combinations; for
                // sizes [5,2,5,1] with subset size 3, the sorted list [1,2,5,5] selects indices 3,
                // 1 and then 0.
                int populationSizeIndex = vecCrossingCombinationsPopulationSizes.indexOf(populationSize);

                // Remove from consideration
                vecCrossingCombinationsPopulationSizes.set(populationSizeIndex, -1);

                sol.select(populationSizeIndex);
            }
            System.out.println("Initial solution: " + sol);

            return sol;
        });

        problem.addMandatoryConstraint(constraint);

        // Set the initial temperature of the Metropolis search
        double initialTemperature = MSsearchparameters.getInitialTemperature();
        // The single-swap neighbourhood replaces one selected ID with an unselected one, so the
        // subset size never changes during the search.
        MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem, new SingleSwapNeighbourhood(), initialTemperature);

        // Add stopping criteria
        search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
        search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
        // The search stops at whichever of the three limits is reached first.
        search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));

        return search;
    }

}
