package zenraTor;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;
import org.jamesframework.core.subset.SubsetSolution;

public class ZenraTorObjective implements Objective<SubsetSolution, ZenraTorData> {

    /**
     * This objective does not need to be minimised, it must be maximised.
     * @return minimising - false as it need to be maxmised
     */
    public boolean isMinimizing() {
        return false;
    }

    @Override
    public Evaluation evaluate(SubsetSolution solution, ZenraTorData data) {

        // Calculate the long-term genetic gain score for the given solution
        Integer selected[] = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected);
        return SimpleEvaluation.WITH_VALUE(data.getLTGeneticGain(selected));
    }

}
