/*
 * Builds a JAMES subset search that picks a fixed number of offspring rows from an ObsData
 * instance. There is one createSearch overload per parameter type: Metropolis search at one
 * temperature, random descent, or parallel tempering. Each overload checks the data type and wraps
 * the data with an ObsObjective in a SubsetProblem of the fixed size. When an inclusion set
 * exists, it adds ObsConstraint as a mandatory constraint and swaps in a random-start generator
 * that seeds each start with that set. Each then attaches the same three stop criteria. The
 * overloads differ only in the search object created, so a change to the shared setup must be
 * repeated in all three.
 */
package evdeRa;

import dratenix.AbstractFactory;
import dratenix.FactoryException;
import dratenix.MSSearchParameters;
import dratenix.PTSearchParameters;
import dratenix.ProblemParameters;
import dratenix.RDSearchParameters;
import dratenix.SearchParameters;
import dratenix.SingleSubsetProblemParameters;

import java.util.concurrent.TimeUnit;

import org.jamesframework.core.problems.sol.RandomSolutionGenerator;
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
import org.jamesframework.core.util.SetUtilities;

public class ObsFactory extends AbstractFactory<ProblemParameters, SearchParameters> {

  public static Search createSearch(SingleSubsetProblemParameters problemparameters,
 MSSearchParameters MSsearchparameters) throws FactoryException {
    // input type checking
    if (!(problemparameters.getProblemData() instanceof ObsData)) {
      // Fails early with FactoryException, so a wrong data type is reported before the cast below.
      throw new FactoryException("Data must be type ObsData, but was : " + problemparameters.getProblemData());
    }
    ObsData problemData = (ObsData) problemparameters.getProblemData();

    // search settings
    SearchParameters searchData = (SearchParameters) MSsearchparameters.getSearchData();

    // crete the target selection objective
    ObsObjective obj = new ObsObjective();

    // crete the constraint for force inclusion set
    ObsConstraint constraint = new ObsConstraint();

    // The fixed subset size makes every solution select exactly this many rows.
    SubsetProblem<ObsData> problem = new SubsetProblem<>(problemData, obj,
            problemparameters.getFixedSubsetSize());

    if (problemData.getInclusionSet() != null) {
      // Mandatory, so a JAMES search never accepts a solution that violates it rather than scoring
      // such a solution.
      problem.addMandatoryConstraint(constraint);
    }

    RandomSolutionGenerator<? extends SubsetSolution, ? super ObsData> defaultRndSolGen =
      problem.getRandomSolutionGenerator();
    // Wraps the default generator: starts pass through unchanged when there is no inclusion set
    // and are otherwise rebuilt so the constraint holds from the first solution.
    problem.setRandomSolutionGenerator((r, d) -> {
      SubsetSolution sol = defaultRndSolGen.create(r, d);
      if (problemData.getInclusionSet() != null) {
        sol.deselectAll(); // we need the inclusion set selected only
        int[] inclusionSet = problemData.getInclusionSet();
        for (int k = 0; k < inclusionSet.length; k++) {
            sol.select(inclusionSet[k]);
        }
        // Fills the remaining places at random; fixed size 10 with 3 forced ids leaves 7 drawn
        // from the unselected ids. Assumes the inclusion set is no larger than the fixed size.
        int unconstrainedSlots = problemparameters.getFixedSubsetSize() - inclusionSet.length;
        sol.selectAll(SetUtilities.getRandomSubset(sol.getUnselectedIDs(), unconstrainedSlots, r)); // add extra individuals up to the optimisation size
      }
      return sol;
      });

    // create the searcher
    double initialTemperature = MSsearchparameters.getInitialTemperature();
    // Single swaps exchange one selected id for one unselected id, so the subset size never
    // changes; the temperature stays fixed for the whole run.
    MetropolisSearch<SubsetSolution> search = new MetropolisSearch<>(problem, new SingleSwapNeighbourhood(),initialTemperature);


    // add stopping criterion
    search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
    // The run ends at whichever limit is reached first: total runtime and time without
    // improvement, both in milliseconds, or the step count.
    search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));    
    search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
    
    return search;
  }

  public static Search createSearch(SingleSubsetProblemParameters problemparameters,
  RDSearchParameters RDsearchparameters) throws FactoryException {
 
 
     // input type checking
     if (!(problemparameters.getProblemData() instanceof ObsData)) {
       // Same type check as the Metropolis overload.
       throw new FactoryException("Data must be type ObsData, but was : " + problemparameters.getProblemData());
     }
     ObsData problemData = (ObsData) problemparameters.getProblemData();
 
     // search settings
     SearchParameters searchData = (SearchParameters) RDsearchparameters.getSearchData();
 
     // crete the target selection objective
     ObsObjective obj = new ObsObjective();
 
     // crete the constraint for force inclusion set
     ObsConstraint constraint = new ObsConstraint();
 
     SubsetProblem<ObsData> problem = new SubsetProblem<>(problemData, obj,
             problemparameters.getFixedSubsetSize());
 
     if (problemData.getInclusionSet() != null) {
       // Same mandatory inclusion constraint as the Metropolis overload.
       problem.addMandatoryConstraint(constraint);
     }
 
     RandomSolutionGenerator<? extends SubsetSolution, ? super ObsData> defaultRndSolGen =
       problem.getRandomSolutionGenerator();
     problem.setRandomSolutionGenerator((r, d) -> {
       SubsetSolution sol = defaultRndSolGen.create(r, d);
       if (problemData.getInclusionSet() != null) {
         sol.deselectAll(); // we need the inclusion set selected only
         int[] inclusionSet = problemData.getInclusionSet();
         for (int k = 0; k < inclusionSet.length; k++) {
             sol.select(inclusionSet[k]);
         }
         // Same fill rule: forced ids first, then random unselected ids up to the fixed size.
         int unconstrainedSlots = problemparameters.getFixedSubsetSize() - inclusionSet.length;
         sol.selectAll(SetUtilities.getRandomSubset(sol.getUnselectedIDs(), unconstrainedSlots, r)); // add extra individuals up to the optimisation size
       }
       return sol;
       });
 
     // create the searcher 
     RandomDescent<SubsetSolution> search = new RandomDescent<SubsetSolution>(problem, new SingleSwapNeighbourhood());
 
     // add stopping criterion
     search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
     // Random descent accepts a sampled neighbour only if it improves, so this limit is what ends
     // a run that has stopped improving before the runtime or step limits.
     search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));    
     search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
     
     return search;
   }

  public static Search createSearch(SingleSubsetProblemParameters problemparameters,
  PTSearchParameters PTsearchparameters) throws FactoryException {
 
 
     // input type checking
     if (!(problemparameters.getProblemData() instanceof ObsData)) {
       // Same type check as the other overloads.
       throw new FactoryException("Data must be type ObsData, but was : " + problemparameters.getProblemData());
     }
     ObsData problemData = (ObsData) problemparameters.getProblemData();
 
     // search settings
     SearchParameters searchData = (SearchParameters) PTsearchparameters.getSearchData();
 
     // crete the target selection objective
     ObsObjective obj = new ObsObjective();
 
     // crete the constraint for force inclusion set
     ObsConstraint constraint = new ObsConstraint();
 
     SubsetProblem<ObsData> problem = new SubsetProblem<>(problemData, obj,
             problemparameters.getFixedSubsetSize());
 
     if (problemData.getInclusionSet() != null) {
       // Same mandatory inclusion constraint; with parallel tempering it applies to every replica.
       problem.addMandatoryConstraint(constraint);
     }
 
     RandomSolutionGenerator<? extends SubsetSolution, ? super ObsData> defaultRndSolGen =
       problem.getRandomSolutionGenerator();
     problem.setRandomSolutionGenerator((r, d) -> {
       SubsetSolution sol = defaultRndSolGen.create(r, d);
       if (problemData.getInclusionSet() != null) {
         sol.deselectAll(); // we need the inclusion set selected only
         int[] inclusionSet = problemData.getInclusionSet();
         for (int k = 0; k < inclusionSet.length; k++) {
             sol.select(inclusionSet[k]);
         }
         // Same fill rule as in the other overloads.
         int unconstrainedSlots = problemparameters.getFixedSubsetSize() - inclusionSet.length;
         sol.selectAll(SetUtilities.getRandomSubset(sol.getUnselectedIDs(), unconstrainedSlots, r)); // add extra individuals up to the optimisation size
       }
       return sol;
       });
 
     // create the searcher
     int numberProcessors = PTsearchparameters.getNumberProcessors();
     double finalTemperature = PTsearchparameters.getFinalTemperature();
     double initialTemperature = PTsearchparameters.getInitialTemperature();

     // ParallelTempering takes the minimum temperature before the maximum, so the final
     // temperature fills the minimum slot and the initial temperature the maximum.
     ParallelTempering<SubsetSolution> search = new ParallelTempering<>(problem, new SingleSwapNeighbourhood(), numberProcessors, finalTemperature, initialTemperature);

     // add stopping criterion
     search.addStopCriterion(new MaxRuntime(searchData.getMaximumSearchTime(), TimeUnit.MILLISECONDS));
     search.addStopCriterion(new MaxTimeWithoutImprovement(searchData.getTimeWithoutImprovement(), TimeUnit.MILLISECONDS));    
     // Same three limits as the other overloads, applied to the tempering search as a whole.
     search.addStopCriterion(new MaxSteps(searchData.getMaximumNumberSteps()));
     
     return search;
   } 
}
