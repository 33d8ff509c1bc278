package quaviMex;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;
import org.jamesframework.core.subset.SubsetSolution;

public class QuaviMexObjective implements Objective<SubsetSolution, QuaviMexData> {

	@Override
	public boolean isMinimizing(){
        return false;
    }
    
	/**
	 * Objective function of each solution.
	 * 
	 * It aims to maximise the minimum Euclidean distance between the selected chromosome markers.
	 * 
	 * @param solution - current solution objective.
	 * @param quaviMexData - object containing chromosome markers.
	 * @return objective score of the current solution.
	 */
	@Override
	public Evaluation evaluate(SubsetSolution solution, QuaviMexData quaviMexData) {
		
		Integer[] selected = new Integer[solution.getNumSelectedIDs()];
        solution.getSelectedIDs().toArray(selected);
        int solutionSize = selected.length;
        
		double[] solutionMarkers = quaviMexData.getChromosomeMarkerPositions(selected);
		double minDistance = 100000000; //arbitrary
		for (int i=0; i<solutionSize-1; i++) {
			for (int j=i+1; j<solutionSize; j++) {
				double minDistanceCurrent = Math.abs(solutionMarkers[i] - solutionMarkers[j]); //Euclidean distance for 1-dimensional markers positions
				if(minDistanceCurrent < minDistance) {
					minDistance = minDistanceCurrent;
				}
			}
		}
		
		double objectiveValue = minDistance;
		
		return SimpleEvaluation.WITH_VALUE(objectiveValue);
	}
}
