/*
 * Scores a subset solution by copying its selected IDs into an array and handing it to the data's
 * inbreeding coefficient score, with larger scores counted as better.
 */
package velnoRa;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;
import org.jamesframework.core.subset.SubsetSolution;

public class VelnoRaObjectiveMax implements Objective<SubsetSolution, VelnoRaData> {
    
    /**
     * Returning false makes the search favour higher scores; VelnoRaObjectiveMin computes the same
     * value but minimizes it.
     */
    public boolean isMinimizing() {
        return false;
    }
    
    @Override
    public Evaluation evaluate(SubsetSolution solution, VelnoRaData data) {
        
        Integer[] selected = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected);
        
        return SimpleEvaluation.WITH_VALUE(data.getInbreedingCoefficientScore(selected));
    }
    
}
