package ixleRix;

import org.jamesframework.core.problems.constraints.Constraint;
import org.jamesframework.core.problems.constraints.validations.SimpleValidation;
import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.subset.SubsetSolution;

/**
 * This class defines the Global Optimization constraint of the Assisted
 * Plant Breeding (APB) problem. The constraint of the problem is to limit the
 * number of selected solutions based on the number of crosses the breeder can perform
 * every month of the growing season.
 */
public class IxleRixConstraint implements Constraint<SubsetSolution, IxleRixData>{

    //*************************** STATIC OBJECT CREATOR ****************************//

    public static IxleRixConstraint createIxleRixConstraint(){
        return new IxleRixConstraint();
    }

    // Variables used only to count the number of feasible and infeasible solutions
    private static int numberFeasibleSolutions = 0;
    private static int numberInfeasibleSolutions = 0;

    /**
     *  Validates solution by comparing the total number of progenies for the selected solution
     *  given the budget of number progenies the breeder can perform every growing season month
     * @param solution the subset solution to be validated
     * @param data - Dataset for the Global MAF Optimization
     * @return A Validation object determining whether the solution passed or failed the validation.
     */
    @Override
    public Validation validate(SubsetSolution solution, IxleRixData data){
        // Get data
        int[][] crossingCombinationsPopulationSizes = data.getCrossingCombinationsPopulationSizes();
        int totalNumberProgeniesBudget = data.getTotalNumberProgeniesBudget();
        // Note: The total number of progenies per month that can be performed by the breeder combine all crosses to be
        // performed in all crossing blocks in a single month.
        // Note: This constraint can be converted into a soft constraint by adding a penalization by the number of progenies
        // that overpass the total budget to the objective function.
        int solutionSize = solution.getSelectedIDs().size();
        Integer[] selected = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected); // store the selected solution in a new array to avoid aliasing

        // Sum the total number of progenies for current solution
        int sumSolutionPopulationSizes = 0;
        for (int s = 0; s < solutionSize; s++) {
            sumSolutionPopulationSizes += crossingCombinationsPopulationSizes[selected[s]][3];
        }

        // Calculate whether the current solution does not pass the budget remained
        boolean pass = true;
        if (sumSolutionPopulationSizes > totalNumberProgeniesBudget) {
            pass = false;
        }

        // Track number of feasible and infeasible solutions for debugging purposes
        if (pass){
            numberFeasibleSolutions++;
            return SimpleValidation.PASSED;
        }else {
            numberInfeasibleSolutions++;
            return SimpleValidation.FAILED;
        }
    }

    /**
     * Get the number of feasible solutions for debugging purposes
     * Note: For now, intended to be used in simulation mode
     */
    public int getNumberFeasibleSolutions(){
        return numberFeasibleSolutions;
    }

    /**
     * Get the number of infeasible solutions for debugging purposes
     * Note: For now, intended to be used in simulation mode
     */
    public int getNumberInfeasibleSolutions(){
        return numberInfeasibleSolutions;
    }

    /**
     * Reset the number of feasible and infeasible solutions (to be used in a new search)
     */
    public void clearCount(){
        numberFeasibleSolutions = 0;
        numberInfeasibleSolutions = 0;
    }

}
