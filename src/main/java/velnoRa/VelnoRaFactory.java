package velnoRa;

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

/**
 * Builds a Metropolis subset search for VelnoRaData. The two branches differ only in the objective
 * class chosen by getObjectiveType.
 */
public class VelnoRaFactory extends AbstractFactory<ProblemParameters, SearchParameters> {
    
    public static Search createICSearch(SingleSubsetProblemParameters problemparameters, MSSearchParameters MSsearchparameters) throws FactoryException {

        // Get the data set, check its correct type
        if(!(problemparameters.getProblemData() instanceof VelnoRaData)){
            throw new FactoryException("Data must be type VelnoRaData, but was : " + problemparameters.getProblemData());
        }
        
        // Get the data set
        VelnoRaData problemData = (VelnoRaData) problemparameters.getProblemData();
        
        // Get list of search parameters
        SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();
        
        // True means the inbreeding coefficient score is maximised.
        if(problemData.getObjectiveType()){
            
            // Get objective MAX sum to use in search
            VelnoRaObjectiveMax obj = new VelnoRaObjectiveMax();

            // Get constraint to use in search
            VelnoRaConstraint constraint = new VelnoRaConstraint();
            constraint.clearCount();

            // Creating objective and constraint for the search
            SubsetProblem<VelnoRaData> problem = new SubsetProblem<>(problemData, obj, problemparameters.getFixedSubsetSize());
            RandomSolutionGenerator<? extends SubsetSolution, ? super VelnoRaData> defaultRndSolGen = problem.getRandomSolutionGenerator();
            // The start is not random: it selects the fixed-size subset of rows with the smallest
            // population sizes. The default generator only supplies a solution object over the
            // right IDs, which is then cleared.
            problem.setRandomSolutionGenerator((r, d) -> {

                // get random subset of fixed size
                SubsetSolution sol = defaultRndSolGen.create(r, d);
                // reset initial solution
                sol.deselectAll();

                // One vector keeps row order to map a size back to its row, which is also its ID,
                // while the sorted copy supplies sizes. Each matched slot is set to -1 so equal
                // sizes land on different rows; e.g. sizes [5,3,3] select rows 1 then 2. This
                // relies on no real size being -1. The fixed subset size must not exceed the row
                // count, or get(i) throws.
                Vector<Integer> vecCrossingCombinationsPopulationSizes = new Vector<>(problemData.getNumberCrossingCombinations());
                Vector<Integer> vecCrossingCombinationsPopulationSizesSorted = new Vector<>(problemData.getNumberCrossingCombinations());
                for(int i = 0; i < problemData.getNumberCrossingCombinations(); i++){
                    vecCrossingCombinationsPopulationSizes.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
                    vecCrossingCombinationsPopulationSizesSorted.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
                }

                // Sorting in ascending order
                Collections.sort(vecCrossingCombinationsPopulationSizesSorted);

                // Start filling 
                for(int i = 0; i < problemparameters.getFixedSubsetSize(); i++){

                    // get i-th smallest of population sizes
                    int populationSize = vecCrossingCombinationsPopulationSizesSorted.get(i);

                    // get position of that population size
                    int populationSizeIndex = vecCrossingCombinationsPopulationSizes.indexOf(populationSize);

                    // remove it from vector avoiding to reuse it again by inputing an impossible value.
                    vecCrossingCombinationsPopulationSizes.set(populationSizeIndex, -1);

                    // selecting progeny population with that size in the solution
                    sol.select(populationSizeIndex);

                } 
                // Printed to standard output every time an initial solution is generated.
                System.out.println("Initial solution: " + sol);
                return sol;

            });
            
            // Makes it explicit to add this mandatory (required to implement)
            problem.addMandatoryConstraint(constraint);

            // Temperature for the Metropolis algorithm
            double initialTemperature = MSsearchparameters.getInitialTemperature();

            // SingleSwapNeighbourhood swaps one selected ID for one unselected ID, so the subset
            // keeps its fixed size throughout the search.
            MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem, new SingleSwapNeighbourhood(), initialTemperature);
            // The search stops at whichever criterion is reached first. Both time limits are read
            // as milliseconds.
            search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
            search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
            search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
            
            return search;

        }
        else{
            
            //Get objective MIN sum to use in search
            VelnoRaObjectiveMin obj = new VelnoRaObjectiveMin();

            // Get constraint to use in search
            VelnoRaConstraint constraint = new VelnoRaConstraint();
            constraint.clearCount();

            // Creating objective and constraint for the search
            SubsetProblem<VelnoRaData> problem = new SubsetProblem<>(problemData, obj, problemparameters.getFixedSubsetSize());
            RandomSolutionGenerator<? extends SubsetSolution, ? super VelnoRaData> defaultRndSolGen = problem.getRandomSolutionGenerator();
            // This is the same smallest-population start as the maximisation branch; keep the two
            // copies in step.
            problem.setRandomSolutionGenerator((r, d) -> {

                // get random subset of fixed size
                SubsetSolution sol = defaultRndSolGen.create(r, d);
                // reset initial solution
                sol.deselectAll();

                Vector<Integer> vecCrossingCombinationsPopulationSizes = new Vector<>(problemData.getNumberCrossingCombinations());
                Vector<Integer> vecCrossingCombinationsPopulationSizesSorted = new Vector<>(problemData.getNumberCrossingCombinations());
                for(int i = 0; i < problemData.getNumberCrossingCombinations(); i++){
                    vecCrossingCombinationsPopulationSizes.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
                    vecCrossingCombinationsPopulationSizesSorted.add(i, problemData.getCrossingCombinationsPopulationSizes()[i][3]);
                }

                // Sorting in ascending order
                Collections.sort(vecCrossingCombinationsPopulationSizesSorted);

                // Start filling 
                for(int i = 0; i < problemparameters.getFixedSubsetSize(); i++){

                    // get i-th smallest of population sizes
                    int populationSize = vecCrossingCombinationsPopulationSizesSorted.get(i);

                    // get position of that population size
                    int populationSizeIndex = vecCrossingCombinationsPopulationSizes.indexOf(populationSize);

                    // remove it from vector avoiding to reuse it again by inputing an impossible value.
                    vecCrossingCombinationsPopulationSizes.set(populationSizeIndex, -1);

                    // selecting progeny population with that size in the solution
                    sol.select(populationSizeIndex);

                } 
                System.out.println("Initial solution: " + sol);
                return sol;

            });
            
            // Makes it explicit to add this mandatory (required to implement)
            problem.addMandatoryConstraint(constraint);

            // Temperature for the Metropolis algorithm
            double initialTemperature = MSsearchparameters.getInitialTemperature();

            // Same search setup as the maximisation branch, with the minimisation objective.
            MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem, new SingleSwapNeighbourhood(), initialTemperature);
            search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
            search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));
            search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
            
            return search;

        }
        
    }

}
