/*
 * Checks a subset solution against a total budget. The column-3 entries of the rows picked by the
 * selected IDs are summed, and the solution passes only if that sum does not exceed the data's
 * budget. Each check also bumps one of two static tallies of passed and failed solutions, which
 * the getters read and clearCount resets.
 */
package velnoRa;

import org.jamesframework.core.problems.constraints.Constraint;
import org.jamesframework.core.problems.constraints.validations.SimpleValidation;
import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.subset.SubsetSolution;

public class VelnoRaConstraint implements Constraint<SubsetSolution, VelnoRaData> {
    
    public static VelnoRaConstraint createVelnoRaConstraint() {
        return new VelnoRaConstraint();
    }

    /**
     * Static, so every instance shares the tallies and they accumulate across all validate calls
     * until clearCount runs.
     */
    private static int numberFeasibleSolutions = 0;
    private static int numberInfeasibleSolutions = 0;
    
    @Override
    public Validation validate(SubsetSolution solution, VelnoRaData data) {
        
        int[][] crossingCombinationsPopulationSizes = data.getCrossingCombinationsPopulationSizes();
        int totalNumberProgeniesBudget = data.getTotalNumberProgeniesBudget();
        
        int solutionSize = solution.getSelectedIDs().size();
        
        Integer[] selected = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected);
        
        int sumSolutionPopulationSizes = 0;
        for(int s = 0; s < solutionSize; s++){
            // Each selected ID indexes a row; with no IDs selected the sum stays 0.
            sumSolutionPopulationSizes += crossingCombinationsPopulationSizes[selected[s]][3];
        }
        
        boolean pass = true;
        // Only a strictly larger sum fails, so a sum of 100 against a budget of 100 passes.
        if(sumSolutionPopulationSizes > totalNumberProgeniesBudget){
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
    
    public int getNumberFeasibleSolutions(){
        return numberFeasibleSolutions;
    }
    
    public int getNumberInfeasibleSolutions(){
        return numberInfeasibleSolutions;
    }
    
    public void clearCount(){
        numberFeasibleSolutions = 0;
        numberInfeasibleSolutions = 0;
    }

}
