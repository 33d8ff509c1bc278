package ixleRix;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;
import org.jamesframework.core.subset.SubsetSolution;

/**
 * This class defines the objective function of the Assisted Plant Breeding (APB) problem.
 * The objective of the problem is to optimize the selection of the candidate crossing combinations (i.e. family crossing
 * basis) in order to maximize the sum of the MAF contributions of the unique parents of the candidate solution.
  */
public class IxleRixObjective implements Objective<SubsetSolution, IxleRixData> {

    //*************************** MINIMIZATION ****************************//
    /**
     * Gives information on the required optimization direction: minimization or maximization
     * @return
     *  true: if the objective function is to be minimized
     *  false: if the objective function is to be maximized
     */
    @Override
    public boolean isMinimizing() {
        return false;
    }

    //*************************** EVALUATION ****************************//
    /**
     * Evaluates a given solution and returns the resulting evaluation
     *
     * @param solution subset solution (must not be modified by this method)
     * @param data - Dataset for the Global MAF Optimization
     * @return resulting evaluation
     */
    @Override
    public Evaluation evaluate(SubsetSolution solution, IxleRixData data) {

        // 1) Store the current candidate solution selected IDs in a collection convenient for arrays
        Integer[] selected = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected); // store the selected solution in a new array to avoid aliasing

        // 2) Evaluate candidate solution (get the Minor Allele Frequency score result)
        return SimpleEvaluation.WITH_VALUE(data.getMinorAllelesFrequencyScore(selected));
    }
}
