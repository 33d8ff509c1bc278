package evdeRa;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;
import org.jamesframework.core.subset.SubsetSolution;

public class ObsObjective implements Objective<SubsetSolution, ObsData> {

    @Override
    public boolean isMinimizing() {
        return false;
    }

    @Override
    public Evaluation evaluate(SubsetSolution solution, ObsData data) {

      Integer[] selected = new Integer[solution.getNumSelectedIDs()];
      solution.getSelectedIDs().toArray(selected);
      int solutionSize = selected.length;
      double STGain = 0.0;

      for (int i = 0; i < solutionSize; i++) {
        STGain += data.getOffspringPhenotypeSimplified()[selected[i].intValue()][3];
      }
      STGain = STGain / selected.length; // mean over the selection
      STGain = (1 - data.getGeneticSimilarityWeight()) * STGain;
      
      double diversity = 0.0;
      if (!data.useInbreedingCoefficient()){
        double geneticSimilarityEvaluation = data.getSolutionGeneticSimilarity(selected);
        diversity -= geneticSimilarityEvaluation; // diversity is the negative of similarity so we subtract it from the total evaluation for genotype
        
      }
      else { // use the inbreeding metric
        double inbreedingCoefficientEvaluation = data.getInbreedingMeasurement(selected, true); // normalised by the estimated bounds
        diversity += inbreedingCoefficientEvaluation; // the greater the value the better
      }
      
      diversity = (data.getGeneticSimilarityWeight()) * diversity;
      return SimpleEvaluation.WITH_VALUE(STGain + diversity);
    }
}
