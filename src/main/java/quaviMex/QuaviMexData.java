package quaviMex;

import java.util.HashSet;
import java.util.Set;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

public class QuaviMexData implements IntegerIdentifiedData {
	private Set<Integer> ids; //IDs of available markers (start from 0 in Java)
	private double[] chromosomeMarkers;
	private int[] inclusionSet; //IDs of markers that must be in the solution (start from 0 in Java)
	
	public QuaviMexData(double[] chromosomeMarkers, int[] inclusionSet) {
		this.chromosomeMarkers = chromosomeMarkers;
		this.inclusionSet = inclusionSet; 
		
		ids = new HashSet<Integer>();
		for (int id = 0; id < getNumberMarkers(); id++) {
			ids.add(id);
		}
	}
	
	/**
	 * Instantiates a new QuaviMexData problem data.
	 * 
	 * @param chromosomeMarkers - list of all markers available in the chromosome
	 * @param inclusionSet - IDs of markers that must be in the solution (start from 1 in R)
	 */
	public static QuaviMexData createQuaviMexData(double[] chromosomeMarkers, int[] inclusionSet) {
		if (inclusionSet != null) {
			for (int k=0; k<inclusionSet.length; k++) {
				inclusionSet[k] = inclusionSet[k] - 1; //from R to Java index
			}
		}
		return new QuaviMexData(chromosomeMarkers, inclusionSet);
	}
	
	@Override
	public Set<Integer> getIDs() {
		return ids;
	}

	private int getNumberMarkers() {
		return chromosomeMarkers.length;
	}
	
	public int[] getInclusionSet() {
		return inclusionSet;
	}
	
	/**
	 * Obtain the Chromosome Markers from the list of IDs. 
	 * 
	 * @param solution - list IDs of selected markers.
	 * @return selected markers.
	 */
	public double[] getChromosomeMarkerPositions(Integer[] solution) {
		double[] markerPositions = new double[solution.length];
		for (int i = 0; i < solution.length; i++) {
			markerPositions[i] = chromosomeMarkers[solution[i]];
		}
		return markerPositions;
	}
	
	/**
	 * Get the best found solution IDs. 
	 * 
	 * @param bestFoundIds - list of IDs of best found solution
	 * @return solution IDs - IDs of best found solution (start from 1 so we use it in R).
	 * 
	 */
	public int[] getQuaviMexIdsR(Set<Integer> bestFoundIds) {
		Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()]; 
		bestFoundIds.toArray(bestFoundIdsArray);
		int[] quaviMexIds = new int[bestFoundIdsArray.length];
		for (int i=0; i<bestFoundIdsArray.length; i++) {quaviMexIds[i] = bestFoundIdsArray[i]+1;} //Java start index from 0; index+1 for R
		return quaviMexIds;
	}
	
	/**
	 * Get the best found solution objective score. 
	 * 
	 * @param bestFoundIds
	 * @return solution objective score
	 */
	public double getSolutionObjectiveScore(Set<Integer> bestFoundIds) {
		Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()]; 
		bestFoundIds.toArray(bestFoundIdsArray);
		int solutionSize = bestFoundIdsArray.length;
		
		double[] solutionMarkers = getChromosomeMarkerPositions(bestFoundIdsArray);
		double minDistance = 100000000; //arbitrary
		for (int i=0; i<solutionSize-1; i++) {
			for (int j=i+1; j<solutionSize; j++) {
				double minDistanceCurrent = Math.abs(solutionMarkers[i] - solutionMarkers[j]);
				if(minDistanceCurrent < minDistance) {
					minDistance = minDistanceCurrent;
				}
			}
		}
		
		double objectiveValue = minDistance;
		return objectiveValue;
	}
}
