package belreLor;

import java.util.List;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;

public class BelreLorObjective implements Objective<BelreLorSolution, BelreLorData> {
	
	/** Constructor */
	public BelreLorObjective() {}
	
	/**
	 * Evaluates the solution.
	 * Returns simple evaluation (double).
	 * Objective: minimize the weighted score and gradient distances between consecutive individuals in the solution.
	 */
	@Override
	public Evaluation evaluate(BelreLorSolution solution, BelreLorData data) {
		/** Get list of individuals in the current solution */
		List<Integer> currentSolution = solution.getIndividuals();
		int numberEnvironments = data.getNumberEnvironments();
		/** objectiveScore for the current solution */
		double objectiveScore = 0;
		double totalEnvironmentalDistance = 0;
		double totalGradientDistance = 0;
		int numberMissingEnvironmentScoresCount = 0;
		int numberMissingGradientScoresCount = 0;
		// Go through each row in the solution
		for (int i = 0; i < data.getNumberIndividuals() - 1; i++) {
			// Set j to the index in the row after the current row
			int j = i + 1;
			double currentPairEnvironmentalDistance = 0;
			// For each environment compare individuals i and j
			for (int k = 0; k < data.getNumberEnvironments(); k++) {
				// If one of the scores is 999999 (i.e. no value) skip this environment
				if(data.phenotypeEnvironmentScoresNormalised[currentSolution.get(i)][k] == 999999 || data.phenotypeEnvironmentScoresNormalised[currentSolution.get(j)][k] == 999999){
					numberMissingEnvironmentScoresCount += 1;
				}
				else {
					// Get the environment score for the cell at row i and column k, this score is for individual i 
					double environmentScore1 = data.getPhenotypeEnvironmentScores()[currentSolution.get(i)][k];
					// Get the environment score for the cell at row j and column k, this score is for individual j 
					double environmentScore2 = data.getPhenotypeEnvironmentScores()[currentSolution.get(j)][k];
					// Calculate the difference between the two individuals in this environment category
					double environmentalDistance = Math.abs(environmentScore1 - environmentScore2);
					// Add this to total difference for this pair
					currentPairEnvironmentalDistance += environmentalDistance;
				}
			}
			// Add the difference between the individuals i and j to the total difference for this solution
			totalEnvironmentalDistance += currentPairEnvironmentalDistance;
			// For individual pair i,j add the difference in each environment trajectory
			double currentPairGradientDistance = 0;
			for (int k = 0; k < data.getNumberEnvironments() - 1; k++) {
				if(data.gradientsMatrix[currentSolution.get(i)][k] == 999999 || data.gradientsMatrix[currentSolution.get(j)][k] == 999999){
					numberMissingGradientScoresCount += 1;
				}
				// If one of the gradients (slopes between the two environments) had an NA value then ignore the entire slope comparison
				else{
					currentPairGradientDistance += Math.abs(data.gradientsMatrix[currentSolution.get(j)][k] - data.gradientsMatrix[currentSolution.get(i)][k]);
				}
			}
			// Add the difference between the individuals i and j to the total difference for this solution
			totalGradientDistance += currentPairGradientDistance;
		}
		/** Scale environmental distance by (numberEnvironments - 1) / numberEnvironments */
		totalEnvironmentalDistance = ((double)(numberEnvironments-1)/(double)numberEnvironments) * totalEnvironmentalDistance;
		System.out.println("totalEnvironmentalDistanceAdjusted: " + totalEnvironmentalDistance);
		/** Scale gradient distance by the ratio of missing gradients to missing environment scores */
		if(numberMissingGradientScoresCount != 0){
			double ratioMissing = (double) numberMissingGradientScoresCount/(double) numberMissingEnvironmentScoresCount;
			totalGradientDistance = ratioMissing * totalGradientDistance;
		}
		System.out.println("totalGradientDistanceAdjusted: " + totalGradientDistance);
		// Calculate the final objectiveScore
		objectiveScore = objectiveScore + (data.subObjectiveWeights[0] * totalEnvironmentalDistance) + (data.subObjectiveWeights[1] * totalGradientDistance);
		return SimpleEvaluation.WITH_VALUE(objectiveScore);
	}

	/**
	 * Lower scores are better, therefore returns true
	 */
	@Override
	public boolean isMinimizing() {
		return true;
	}
	
}
