package belreLor;

import java.util.List;

public class BelreLorData{
	/** Table of normalised scores with one row per individual and one column per environment; 999999 marks a missing value */
	double[][] phenotypeEnvironmentScoresNormalised;
	/** Matrix where each specific cell (i,k) is the gradient between the first environment (k) and the second environment (k+1) for individual i*/
	double[][] gradientsMatrix;
	/** Weights for each sub-objective */
	double[] subObjectiveWeights; 
	/** Constructor */
	public BelreLorData(double[][] phenotypeEnvironmentScoresNormalised, double[] subObjectiveWeights){
		this.phenotypeEnvironmentScoresNormalised = phenotypeEnvironmentScoresNormalised;
		this.subObjectiveWeights = subObjectiveWeights;
		this.gradientsMatrix = new double[this.getNumberIndividuals()][this.getNumberEnvironments()-1];
		for (int i = 0; i < phenotypeEnvironmentScoresNormalised.length; i++) {
			for(int k = 0; k < phenotypeEnvironmentScoresNormalised[0].length-1; k++){
				if(phenotypeEnvironmentScoresNormalised[i][k] == 999999){
					gradientsMatrix[i][k] = 999999;
				}
				else if(k < getNumberEnvironments() -1){
					if(phenotypeEnvironmentScoresNormalised[i][k+1] != 999999){
						gradientsMatrix[i][k] = phenotypeEnvironmentScoresNormalised[i][k+1] - phenotypeEnvironmentScoresNormalised[i][k];
					}
					else{
						gradientsMatrix[i][k] = 999999;
					}
				}
			}
		}
	}
	/** Creates data based on table of scores */
	public static BelreLorData createBelreLorData(double[][] phenotypeEnvironmentScores, double[] subObjectiveWeights){
		return new BelreLorData(phenotypeEnvironmentScores, subObjectiveWeights);
	}
	/** Return the number of environments */
	public int getNumberEnvironments(){
		return phenotypeEnvironmentScoresNormalised[0].length;
	}
	/** Return the number of individuals */
	public int getNumberIndividuals(){
		return phenotypeEnvironmentScoresNormalised.length;
	}
	/** Return phenotypeEnvironmentScores */
	public double[][] getPhenotypeEnvironmentScores(){
		return phenotypeEnvironmentScoresNormalised;
	}
	/** Correct entry for solution */
	public int[] getEntries(List<Integer> entries) {
		int[] entriesSolution = new int[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			entriesSolution[i] = entries.get(i) + 1;
		}
		return entriesSolution;
	}
}
