package briroBex;

import dratenix.MultiSubsetSolution;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;

/**
 * Objective function for the heterotic pools problem.
 * In this objective the goal is to maximize a weighted linear combination
 * of indices representing predicted performance of a set of parents.
 * The weights are representing the importance of each index.
 * A high aggregated value of these indices represents a high predicted performance of the
 * combination of the two parental groups (pools 1 and 2).
 * There are in total five criteria:
 * <p>
 * (1) ratio of mean GCA divided by mean SCA (the parents assigned to both groups 1 and 2 are used)
 * <p>
 * (2) average model F1 for combining parents assigned to pools 1 and 2
 * <p>
 * (3) average adjusted F1 for combining parents assigned to pools 1 and 2
 * <p>
 * (4) average mid-parent heterosis for combining parents assigned to pools 1 and 2
 * <p>
 * (5) ratio of variance of GCA (calculated for parents associated to the two pools 1 and 2) divided by
 * the variance of SCA
 */
public class BriroBexObjective implements Objective<MultiSubsetSolution, BriroBexData> {

    @Override
    public boolean isMinimizing() {
        // Higher weighted sums are better.
        return false;
    }

    @Override
    public Evaluation evaluate(MultiSubsetSolution solution, BriroBexData data) {
    	// Five weights, indexed 0 to 4 in the order of the criteria listed in the class comment.
    	double[] indexWeights = data.getIndexWeights(); // weights of the five indices to use for evaluation
    	
        Map<Integer, Set<Integer>> selected = solution.getDataIDsPerPool();
        // Subpools are read under the keys 1 and 2, so solutions evaluated here must use those
        // pool IDs.
        Set<Integer> subset1 = selected.get(1);
        Set<Integer> subset2 = selected.get(2);
        
        double ratioMeanGCA_meanSCA = 0.0;
     	// An index is only computed for a positive weight; otherwise its term stays 0.0, so a zero
     	// or negative weight contributes nothing to the sum.
     	if (indexWeights[0] > 0.0) {
     		ratioMeanGCA_meanSCA = getRatioMeanGCA_meanSCA(data, subset1, subset2);
     	}
     	
     	double averageModelF1 = 0.0;
     	if (indexWeights[1] > 0.0) {
     		averageModelF1 = getAverageModelF1(data, subset1, subset2);
     	}
     	
     	double averageAdjF1 = 0.0;
     	if (indexWeights[2] > 0.0) {
     		averageAdjF1 = getAverageAdjF1(data, subset1, subset2);
     	}
     	
     	double midParentHeterosis = 0.0;
     	if (indexWeights[3] > 0.0) {
     		midParentHeterosis = getMidParentHeterosis(data, subset1, subset2);
     	}
     	
     	
     	double ratioVarianceGCA_varianceSCA = 0.0;
    	if (indexWeights[4] > 0.0) {
    		ratioVarianceGCA_varianceSCA = getRatioVarianceGCA_varianceSCA(data, subset1, subset2);
    	}
        
    	// calculate weighted sum of indices,
    	// maximize
        double eval = indexWeights[0] * ratioMeanGCA_meanSCA + indexWeights[1] * averageModelF1 + indexWeights[2] * averageAdjF1 
        		+ indexWeights[3] * midParentHeterosis + indexWeights[4] * ratioVarianceGCA_varianceSCA; 
        
        // For example, weights {0.5, 0.5, 0, 0, 0} with a GCA/SCA ratio of 2.0 and an average
        // model F1 of 0.8 give 0.5*2.0 + 0.5*0.8 = 1.4.
        return SimpleEvaluation.WITH_VALUE(eval);
    }
    
    /**
     * Calculate average model F1 within pairing groups, i.e. over all pairs of distinct
     * samples inside subset1 and over all pairs of distinct samples inside subset2.
     * @param data Heterotic Pools problem data
     * @param subset1 first subset
     * @param subset2 second subset
     * @return average model F1 for pairings within the subsets
     */
    private double getAverageModelF1Within(BriroBexData data, Set<Integer> subset1, 
    										  Set<Integer> subset2) {
    	double sum = 0.0;
    	int count = 0;
    	// calculate sum of model F1 values
  
    	ArrayList<Integer> set1 = new ArrayList<>(subset1);
    	for (int i = 0; i < set1.size(); i++) { // iterate through sub-pairing group 1 (pool 1)
    		int id1 = set1.get(i);
    		// Starting j at i + 1 visits each unordered pair once and skips self pairs; a group of
    		// 4 gives 6 pairs.
    		for (int j = i + 1; j < set1.size(); j++) { // iterate through remaining members of pool 1
    			int id2 = set1.get(j);
    			double modelF1 = data.getModelF1(id1, id2);
    			sum = sum + modelF1;
    			count++;
    		}
    	}
    	
    	ArrayList<Integer> set2 = new ArrayList<>(subset2);
    	for (int i = 0; i < set2.size(); i++) { // iterate through sub-pairing group 2
    		int id1 = set2.get(i);
    		for (int j = i + 1; j < set2.size(); j++) { // iterate through remaining members of pool 2
    			int id2 = set2.get(j);
    			double modelF1 = data.getModelF1(id1, id2);
    			sum = sum + modelF1;
    			count++;
    		}
    	}
    
    	// Averages over the pairs of both groups pooled together, not as a mean of two separate
    	// group averages.
    	return sum / (double) count;
    }
    
    
    /**
     * Calculate ratio of mean GCA divided by mean SCA. Mean GCA is computed over the union of
     * the contents of pool 1 and pool 2, i.e. the set of IDs assigned to pairing groups 1 and 2,
     * by calling getMeanGCA; mean SCA is computed over all crosses between both subsets.
     * @param data Heterotic pools data
     * @param subset1 First set of IDs
     * @param subset2 Second set of IDs
     * @return ratio of mean GCA and mean SCA
     */
    private double getRatioMeanGCA_meanSCA(BriroBexData data, Set<Integer> subset1, 
    		Set<Integer> subset2) {
    	HashSet<Integer> allIDs = new HashSet<>();
    				         
    	// The union counts an ID present in both subsets once, so its GCA enters the mean a single
    	// time.
    	allIDs.addAll(subset1);
    	allIDs.addAll(subset2);
    	
    	// get mean GCA for all parents belonging to the two sub pools 1 and 2
    	double meanGCA = getMeanGCA(data, allIDs);
    	// calculate the mean SCA for crosses between parents of the two
    	// sub-pools 1 and 2, pairing each parent of pool 1 with each parent of pool 2
    	double meanSCA = getMeanSCA(data, subset1, subset2);
    	
    	return meanGCA / meanSCA;
    }
    
    /**
     * Calculates average model F1 over all crosses between the two subsets.
     * @param data {@link BriroBexData} problem data
     * @param subset1 Set of integer IDs present in one partition (parents of pairing group 1)
     * @param subset2 Set of integer IDs present in second partition (parents of pairing group 2)
     * @return average model F1
     */
    private double getAverageModelF1(BriroBexData data, Set<Integer> subset1, 
    		Set<Integer> subset2) {
		
		double modelF1 = 0;
	
    	for (int id1 : subset1) { // iterate through sub-pairing group 1 (pool 1)
    		
    		for (int id2 : subset2) { // iterate through other sub-pairing group (pool 2)
 
    			double current = data.getModelF1(id1, id2);
    			modelF1 = modelF1 + current;
    		    		}
    	}
		
		// Every parent of subset 1 is crossed with every parent of subset 2; for example, 3 and 4
		// parents give 12 crosses as the divisor.
		double averageModelF1 = modelF1 / (subset1.size()*subset2.size());
		
		return averageModelF1;
		
		}
    
    /**
     * Calculates average adjusted F1 over all crosses between the two subsets.
     * @param data {@link BriroBexData} problem data
     * @param subset1 Set of integer IDs present in one partition (parents of pairing group 1)
     * @param subset2 Set of integer IDs present in second partition (parents of pairing group 2)
     * @return average adjusted F1
     */
    private double getAverageAdjF1(BriroBexData data, Set<Integer> subset1, 
    		Set<Integer> subset2) {
		
		double adjF1 = 0;
	
    	for (int id1 : subset1) { // iterate through sub-pairing group 1 (pool 1)
    		
    		for (int id2 : subset2) { // iterate through other sub-pairing group (pool 2)
 
    			double current = data.getAdjF1(id1, id2);
    			adjF1 = adjF1 + current;
    		    		}
    	}
		
		// Same cross averaging as the model F1, for example 12 crosses for subsets of 3 and 4.
		double averageAdjF1 = adjF1 / (subset1.size()*subset2.size());
		
		return averageAdjF1;
		
		}
    
    /**
     * Calculates average of mid-parent heterosis over all crosses between the two subsets.
     * @param data {@link BriroBexData} problem data
     * @param subset1 Set of integer IDs present in one partition (parents of pairing group 1)
     * @param subset2 Set of integer IDs present in second partition (parents of pairing group 2)
     * @return average mid-parent heterosis
     */
    private double getMidParentHeterosis(BriroBexData data, Set<Integer> subset1, 
    		Set<Integer> subset2) {
		
		double meanDH = 0.0;
	
    	for (int id1 : subset1) { // iterate through sub-pairing group 1 (pool 1)
    		
    		for (int id2 : subset2) { // iterate through other sub-pairing group (pool 2)
 
    			double current = data.getMidParentHeterosis(id1, id2);
    			meanDH = meanDH + current;
    		    }
    	}
		
		
		// take the average of these entries
		meanDH = meanDH / ((double) (subset1.size()*subset2.size()));
		
		return meanDH;
		
		}
    
	/**
	 * Calculate ratio of variance of GCA divided by variance of the SCA for a given set of IDs
	 * @param data Heterotic pools data
	 * @param subset1 First set of IDs
	 * @param subset2 Second set of IDs
	 * @return ratio of GCA variance and SCA variance
	 */
  private double getRatioVarianceGCA_varianceSCA(BriroBexData data, Set<Integer> subset1, 
  		Set<Integer> subset2) {
	  
	HashSet<Integer> allIDs = new HashSet<>(); // union of the IDs in both pools
	             
	allIDs.addAll(subset1);
	allIDs.addAll(subset2);
	  
	// calculate the GCA variance for parents present in pools 1 and 2
	double n_GCA = allIDs.size(); // number of parents
	double varG; // variance of GCAs of samples present in subsets 1 and 2
	
	// A single parent, or none, yields zero GCA variance instead of dividing by n - 1 = 0.
	if (n_GCA <= 1) {
		// sample variance undefined for fewer than two parents => set to zero
		varG = 0.0;
	} else {
			// calculate mean GCA for parents present in pools 1 and 2
			double gca_mean = getMeanGCA(data, allIDs);
			
			double sumOfSquaredGCA_Residuals = 0.0; // sum of squared deviations of GCAs from their mean
			
	    	for (int id : allIDs) {
	    		double sqResidual = Math.pow(data.getParent(id).getGCA() - gca_mean, 2.0);
	    		sumOfSquaredGCA_Residuals = sumOfSquaredGCA_Residuals + sqResidual;
	    	}
			// sample variance estimate of the GCA
			varG = sumOfSquaredGCA_Residuals / (n_GCA - 1.0);
	}
	
	// estimate the SCA variance for crosses between the two pools
	double n_SCA = subset1.size()*subset2.size(); // number of SCAs
 
	double varS; // variance of the SCAs of crosses between samples present in subsets 1 and 2
	double sca_mean = 0.0;
	
	// The number of crosses is the product of the subset sizes, so a 1 by 1 pairing gives one
	// cross and zero variance.
	if (n_SCA <= 1) {
		// sample variance undefined for fewer than two crosses => set to zero
		varS = 0.0;
	} else {
			// calculate mean SCA for parents present in pools 1 and 2 of the MultiSubsetSolution
			sca_mean = getMeanSCA(data, subset1, subset2);
			
			// calculate sum of squared residuals of SCAs
			double sumOfSquaredSCA_Residuals = 0.0;
	    	ArrayList<Integer> set1 = new ArrayList<>(subset1);
	    	ArrayList<Integer> set2 = new ArrayList<>(subset2);

	    	for (int id1 : set1) { // iterate through sub-pairing group 1 (pool 1)
	    		
	    		for (int id2 : set2) { // iterate through other sub-pairing group (pool 2)
	 
	    			// Squared deviations are taken over every cross between the pools, matching
	    			// the crosses averaged by getMeanSCA.
	    			double sqResidual = Math.pow(data.getSCA(id1, id2) - sca_mean, 2.0);
	    			sumOfSquaredSCA_Residuals = sumOfSquaredSCA_Residuals + sqResidual;
	    		    		}
	    	}
	    	
	    	// sample variance of SCA
	    	varS = sumOfSquaredSCA_Residuals / (n_SCA - 1.0);
	    	
	}

	// with fewer than two crosses the ratio is undefined too => set to zero
	double ratioVarianceGCA_varianceSCA = (n_SCA <= 1) ? 0.0 : varG / varS;
	
	// Zero whenever there is at most one cross, whatever the GCA variance is.
	return ratioVarianceGCA_varianceSCA;
	        
}
  
	/**
	 * Calculate mean GCA for a given set of IDs
	 * @param data Heterotic pools data
	 * @param allIDs set of IDs
	 * @return mean GCA of the parents with the given IDs
	 */
  private double getMeanGCA(BriroBexData data, Set<Integer> allIDs) {
	  
	  double gca = 0.0;
	  
	  for (int id : allIDs) {
		  // GCA is a per-parent value, while SCA is read per pair of parents.
		  double geneticEffect = data.getParent(id).getGCA();

		  gca = gca + geneticEffect;
	  }
	  
	  double mean = gca / allIDs.size();
	  
	  return mean;
  }
  
  
	/**
	 * Calculate mean SCA over all crosses between a parent of subpool 1
	 * and a parent of subpool 2
	 * @param data Heterotic pools data
	 * @param subset1 Set of IDs present in subpool 1
	 * @param subset2 Set of IDs present in subpool 2
	 * @return mean SCA for combinations of samples present in
	 * pools 1 and 2
	 */
  private double getMeanSCA(BriroBexData data, Set<Integer> subset1, Set<Integer> subset2) {
	  
	  double sca = 0.0;
	  
	  for (int id1 : subset1) {
		  for (int id2 : subset2) {
			  double geneticEffect = data.getSCA(id1, id2);

			  sca = sca + geneticEffect;
		  }
	  }
	  
	  // Divides by the number of crosses, the same count as n_SCA in the variance calculation.
	  double mean = sca / (subset1.size()*subset2.size());
	  
	  return mean;
  }
	

}
