/*
 * Rejects a subset of crossing combinations when their summed progeny counts exceed the budget
 * held in ZenraTorData. validate adds column 3 of the population-size table for each selected ID,
 * compares the sum with the budget, and increments one of two counters. The counters are static,
 * so every instance shares them and they keep growing until clearCount resets them.
 */
package zenraTor;

import org.jamesframework.core.problems.constraints.Constraint;
import org.jamesframework.core.problems.constraints.validations.SimpleValidation;
import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.subset.SubsetSolution;

public class ZenraTorConstraint implements Constraint<SubsetSolution, ZenraTorData> {

    public static ZenraTorConstraint createZenraTorConstraint() {
        return new ZenraTorConstraint();
    }
    private static int numberFeasibleSolutions = 0;
    private static int numberInfeasibleSolutions = 0;

    @Override
    public Validation validate(SubsetSolution solution, ZenraTorData data) {

        int[][] crossingCombinationsPopulationSizes = data.getCrossingCombinationsPopulationSizes();
        int totalNumberProgeniesBudget = data.getTotalNumberProgeniesBudget();
        int solutionSize = solution.getSelectedIDs().size();
        // Each selected ID is used directly as a row index into the population-size table.
        Integer selected[] = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected);

        // Compute the total number of progenies produced by the selected 
        // crossing combinations
        int sumSolutionPopulationSizes = 0;
        for (int s = 0; s < solutionSize; s++) {
            // For example, selected rows with sizes 50 and 70 give a sum of 120, which fails
            // against a budget of 100. Each ID must be a valid row index and each row needs at
            // least four columns, or the lookup throws.
            sumSolutionPopulationSizes += crossingCombinationsPopulationSizes[selected[s]][3];
        }

        // The selected solution is feasible if it does not exceed the total 
        // number of progenies to be produced, otherwise infeasible
        boolean pass = true;
        // The comparison is strict, so a sum equal to the budget passes. An empty selection sums
        // to 0 and passes for any non-negative budget.
        if (sumSolutionPopulationSizes > totalNumberProgeniesBudget) {
            pass = false;
        }

        if (pass) {
            numberFeasibleSolutions++;
            return SimpleValidation.PASSED;
        } else {
            numberInfeasibleSolutions++;
            return SimpleValidation.FAILED;
        }
    }

    public int getNumberFeasibleSolutions() {
        return numberFeasibleSolutions;
    }

    public int getNumberInfeasibleSolutions() {
        return numberInfeasibleSolutions;
    }

    /**
     * Call this between runs, because the static counts otherwise carry over from earlier
     * searches.
     */
    public void clearCount() {
        numberFeasibleSolutions = 0;
        numberInfeasibleSolutions = 0;
    }

}
