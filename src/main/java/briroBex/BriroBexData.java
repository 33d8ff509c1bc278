package briroBex;

import dratenix.MultiSubsetSolution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

public class BriroBexData implements IntegerIdentifiedData{
	
	private Set<Integer> ids;
	private HashMap<Integer, Set<Integer>> fixedIDsPerSubset;
	private HashMap<Integer, Set<Integer>> mapParentToHybrid;
	private HashMap<Integer, BriroBexHybrid> hybridPhenotype;
	private HashMap<Integer, BriroBexParent> parentPhenotype;
	private double[][] parentRelationship;
	HashMap<Integer, HashMap<String, HashSet<String>>> constraintParameters;
	private int subsetSize1;
	private int subsetSize2;
	private double[] indexWeights;
	private double[][] matrixSCA;
	private double[][] matrixAdjF1;
	private double[][] matrixModelF1;
	private double[][] matrixMidParentHeterosis;
	private int[] firstSubset;
	private int[] secondSubset;
	
	public BriroBexData(HashMap<Integer, BriroBexHybrid> hybridPhenotype,
			HashMap<Integer, BriroBexParent> parentPhenotype,
			double[][] parentRelationship,
			HashMap<Integer, HashMap<String, HashSet<String>>> constraintParameters,
			int subsetSize1,
			int subsetSize2,
			double[] indexWeights,
			int[] firstSubset,
			int[] secondSubset){
		this.hybridPhenotype = hybridPhenotype;
		this.parentPhenotype = parentPhenotype;
		this.parentRelationship = parentRelationship;
		this.constraintParameters = constraintParameters;
		this.subsetSize1 = subsetSize1;
		this.subsetSize2 = subsetSize2;
		this.indexWeights = indexWeights;
		this.firstSubset = firstSubset;
		this.secondSubset = secondSubset;
		
		// This is a live key-set view of the parent map, so it reflects any later change to that
		// map.
		ids = parentPhenotype.keySet();
		
		/*
		 * Extracting all fixed individuals in the MultiSubsetSolution
		 */
		fixedIDsPerSubset = new HashMap<Integer, Set<Integer>>();
		for(int parentID : ids){
			BriroBexParent parent = parentPhenotype.get(parentID);
			int subset = parent.getSubset();
			// Only parents with a subset other than -1 are recorded, keyed by that subset value.
			if(subset != -1){
				if(fixedIDsPerSubset.containsKey(subset)){
					fixedIDsPerSubset.get(subset).add(parentID);
				}
				else{
					HashSet<Integer> set = new HashSet<Integer>();
					set.add(parentID);
					fixedIDsPerSubset.put(subset, set);
				}
			}
		}
		
		/*
		 * Constructing matrix of pairwise SCA, Adjusted F1 and Model F1 values
		 */
		matrixSCA = new double[parentRelationship.length][parentRelationship.length];
		for(double[] row : matrixSCA){
			// Double.MIN_VALUE is the smallest positive double, not the most negative one. It
			// marks a cell as not yet computed, and the getters below fill such cells lazily. A
			// real value exactly equal to it would be treated as missing.
			Arrays.fill(row, Double.MIN_VALUE);
		}
		matrixAdjF1 = new double[parentRelationship.length][parentRelationship.length];
		for(double[] row : matrixAdjF1){
			Arrays.fill(row, Double.MIN_VALUE);
		}
		matrixModelF1 = new double[parentRelationship.length][parentRelationship.length];
		for(double[] row : matrixModelF1){
			Arrays.fill(row, Double.MIN_VALUE);
		}
		mapParentToHybrid = new HashMap<Integer, Set<Integer>>();
		for(int hybridID : hybridPhenotype.keySet()){
			BriroBexHybrid hybrid = hybridPhenotype.get(hybridID);
			int parent1 = hybrid.getParent1_id();
			if(mapParentToHybrid.containsKey(parent1)){
				mapParentToHybrid.get(parent1).add(hybridID);
			}
			else{
				HashSet<Integer> hybrids = new HashSet<Integer>();
				hybrids.add(hybridID);
				mapParentToHybrid.put(parent1, hybrids);
			}
			int parent2 = hybrid.getParent2_id();
			if(mapParentToHybrid.containsKey(parent2)){
				mapParentToHybrid.get(parent2).add(hybridID);
			}
			else{
				HashSet<Integer> hybrids = new HashSet<Integer>();
				hybrids.add(hybridID);
				mapParentToHybrid.put(parent2, hybrids);
			}
			// Both orientations are written so lookups do not depend on parent order. If two
			// hybrids share a parent pair, the one iterated last sets the value.
			matrixSCA[parent1][parent2] = hybrid.getSCA();
			matrixSCA[parent2][parent1] = hybrid.getSCA();
			matrixAdjF1[parent1][parent2] = hybrid.getAdjF1();
			matrixAdjF1[parent2][parent1] = hybrid.getAdjF1();
			matrixModelF1[parent1][parent2] = hybrid.getModelF1();
			matrixModelF1[parent2][parent1] = hybrid.getModelF1();
		}
		
		/*
		 * Constructing matrix of pairwise MPH values
		 */
		matrixMidParentHeterosis = new double[parentRelationship.length][parentRelationship.length];
		for(double[] row : matrixMidParentHeterosis){
			// MPH is never taken from input and is always computed on first request.
			Arrays.fill(row, Double.MIN_VALUE);
		}
	}
	
	/*
	 * Getter for the fixed individuals for subset 1. If null or empty set, no ids are
	 * fixed.
	 */
	public Set<Integer> getFixedIDsSubset1(){
		// Returns null, not an empty set, when no parent is fixed to subset 1.
		if(fixedIDsPerSubset.containsKey(1)){
			return fixedIDsPerSubset.get(1);
		}
		else{
			return null;
		}
	}
	
	/*
	 * Getter for the fixed individuals for subset 2. If null or empty set, no ids are
	 * fixed.
	 */
	public Set<Integer> getFixedIDsSubset2(){
		if(fixedIDsPerSubset.containsKey(2)){
			return fixedIDsPerSubset.get(2);
		}
		else{
			return null;
		}
	}
	
	public double[] getIndexWeights(){
		return this.indexWeights;
	}
	
	/*
	 * Static method to create the problem BriroBexData from the inputted data frames.
	 * 
	 * Arguments:
	 * hybridPhenotype: matrix with phenotypic traits for the known hybrids. Column 1 is id. Column 2 is the id of parent 1.
	 * Column 3 is the id of parent 2. Column 4 is the SCA value. Columns 5 and 6 are the Model F1 and Adjusted F1 values.
	 * parentPhenotype: matrix with phenotypic traits for parents. First column is id, columns 2, 3, and 4 are GCA, performance,
	 * and subset (if fixed). Subset values are either 1 or 2 or -1 if no value has been previously fixed.
	 * constraintNames: array with the names of the constraints in the problem.
	 * parentRelationship: matrix with numeric relationship values between parents. Column 1 is parent 1 id, column 2 is
	 * parent 2 id, column 3 is the relationship metric. There are no parent ids with no relationship metric.
	 */
	public static final BriroBexData createBriroBexData(String[][] hybridPhenotype, String[][] parentPhenotype,
			String[] constraintNames, double[][] parentRelationship, String[][] constraintParameters, int subsetSize1,
			int subsetSize2, double[] indexWeights, int[] firstSubset, int[] secondSubset){
		
		/*
		 * Extracting hybrid data
		 */
		HashMap<Integer, BriroBexHybrid> hybridPhenotypeMap = new HashMap<Integer, BriroBexHybrid>();
		for(int i=0; i<hybridPhenotype.length; i++){
			int id = Integer.parseInt(hybridPhenotype[i][0]);
			int parent1_id = Integer.parseInt(hybridPhenotype[i][1]);
			int parent2_id = Integer.parseInt(hybridPhenotype[i][2]);
			double sca = Double.parseDouble(hybridPhenotype[i][3]);
			double modelF1 = Double.parseDouble(hybridPhenotype[i][4]);
			double adjF1 = Double.parseDouble(hybridPhenotype[i][5]);
			hybridPhenotypeMap.put(id, new BriroBexHybrid(id, parent1_id, parent2_id, sca, modelF1, adjF1));
		}
		
		/*
		 * Extracting parent traits
		 */
		HashMap<Integer, BriroBexParent> parentPhenotypeMap = new HashMap<Integer, BriroBexParent>();
		for(int i=0; i<parentPhenotype.length; i++){
			int id = Integer.parseInt(parentPhenotype[i][0]);
			double gca = Double.parseDouble(parentPhenotype[i][1]);
			double performance;
			try{
				performance = Double.parseDouble(parentPhenotype[i][2]);
			}catch(NumberFormatException e){
				// An unparsable performance is stored as the sentinel Double.MIN_VALUE rather than
				// failing the whole import.
				performance = Double.MIN_VALUE;
			}
			int subset;
			try{
				subset = Integer.parseInt(parentPhenotype[i][3]);
			}catch(NumberFormatException e){
				// An unparsable subset is treated as not fixed.
				subset = -1;
			}
			if(constraintNames != null){
				HashMap<String, String> constraints = new HashMap<String, String>();
				for(int index = 0; index<constraintNames.length; index++){
					// Constraint values start at column index 4, so each parent row needs 4 +
					// constraintNames.length columns. Empty cells are left out of the parent's
					// constraint map.
					if(!parentPhenotype[i][index + 4].equals("")){
						constraints.put(constraintNames[index], parentPhenotype[i][index + 4]);
					}
				}
				parentPhenotypeMap.put(id, new BriroBexParent(gca, performance, subset, constraints));
			}
			else{
				parentPhenotypeMap.put(id, new BriroBexParent(gca, performance, subset, null));
			}
		}
		
		/*
		 * Converting the relationship matrix
		 */
		Set<Integer> parentIDs = parentPhenotypeMap.keySet();
		int maxID = -1;
		for(int id : parentIDs){
			if(id > maxID){maxID = id;}
		}
		// Relationship ids are used as matrix indices, so they must not exceed the largest parent
		// id.
		double[][] parentRelationshipMatrix = conversionToRelationshipMatrix(parentRelationship, maxID);
		
		/*
		 * Converting the constraint parameters object
		 */
		HashMap<Integer, HashMap<String, HashSet<String>>> constraintsParametersMap = new HashMap<Integer, HashMap<String, HashSet<String>>>();
		for(int i=0; i<constraintParameters.length; i++){
			String constraintName = constraintParameters[i][0];
			String valueForSubset1 = constraintParameters[i][1];
			String valueForSubset2 = constraintParameters[i][2];
			/*
			 * Constraints on relationship are stored differently
			 */
			if(constraintName.equals("relationship")){
				if(!valueForSubset1.equals("")){
					/*
					 * A relationship threshold for subset 1 replaces any previously stored one
					 */
					if(constraintsParametersMap.containsKey(1)){
						HashSet<String> levels = new HashSet<String>();
						levels.add(valueForSubset1);
						constraintsParametersMap.get(1).put(constraintName, levels);
					}
					else{
						HashMap<String, HashSet<String>> info = new HashMap<String, HashSet<String>>();
						HashSet<String> levels = new HashSet<String>();
						levels.add(valueForSubset1);
						info.put(constraintName, levels);
						constraintsParametersMap.put(1, info);
					}
				}
				if(!valueForSubset2.equals("")){
					/*
					 * A relationship threshold for subset 2 replaces any previously stored one
					 */
					if(constraintsParametersMap.containsKey(2)){
						HashSet<String> levels = new HashSet<String>();
						levels.add(valueForSubset2);
						constraintsParametersMap.get(2).put(constraintName, levels);
					}
					else{
						HashMap<String, HashSet<String>> info = new HashMap<String, HashSet<String>>();
						HashSet<String> levels = new HashSet<String>();
						levels.add(valueForSubset2);
						info.put(constraintName, levels);
						constraintsParametersMap.put(2, info);
					}
				}
			}
			else{
				/*
				 * If the first entry is not an empty space, it is a factor level included in the set of subset 2
				 */
				if(!valueForSubset1.equals("")){
					if(constraintsParametersMap.containsKey(2)){
						if(constraintsParametersMap.get(2).containsKey(constraintName)){
							constraintsParametersMap.get(2).get(constraintName).add(valueForSubset1);
						}
						else{
							HashSet<String> levels = new HashSet<String>();
							levels.add(valueForSubset1);
							constraintsParametersMap.get(2).put(constraintName, levels);
						}
					}
					else{
						HashMap<String, HashSet<String>> info = new HashMap<String, HashSet<String>>();
						HashSet<String> levels = new HashSet<String>();
						levels.add(valueForSubset1);
						info.put(constraintName, levels);
						constraintsParametersMap.put(2, info);
					}
				}
				/*
				 * If the second entry is not an empty space, it is a factor level included in the set of subset 1
				 */
				if(!valueForSubset2.equals("")){
					if(constraintsParametersMap.containsKey(1)){
						if(constraintsParametersMap.get(1).containsKey(constraintName)){
							constraintsParametersMap.get(1).get(constraintName).add(valueForSubset2);
						}
						else{
							HashSet<String> levels = new HashSet<String>();
							levels.add(valueForSubset2);
							constraintsParametersMap.get(1).put(constraintName, levels);
						}
					}
					else{
						HashMap<String, HashSet<String>> info = new HashMap<String, HashSet<String>>();
						HashSet<String> levels = new HashSet<String>();
						levels.add(valueForSubset2);
						info.put(constraintName, levels);
						constraintsParametersMap.put(1, info);
					}
				}
			}
		}
		
		return new BriroBexData(hybridPhenotypeMap, parentPhenotypeMap, 
				parentRelationshipMatrix, constraintsParametersMap, subsetSize1, subsetSize2, indexWeights,
				firstSubset, secondSubset);
	}
	
	/*
	 * Method to convert a long-format relationship table into a square matrix.
	 * Arguments:
	 * parentRelationship: matrix with numeric relationship values between parents. Column 1 is parent 1 id, column 2 is
	 * parent 2 id, column 3 is the relationship metric. There are no parent ids with no relationship metric.
	 * maxID: maximum id in the parent ids
	 */
	private static double[][] conversionToRelationshipMatrix(double[][] parentRelationship, int maxID){
		// maxID stays -1 only when there are no parents, which makes the exception the empty-input
		// case.
		if(maxID >= 0){
			double[][] matrix = new double[maxID + 1][maxID + 1];
			for(int i=0; i<parentRelationship.length; i++){
				// Ids are truncated from double to int. Pairs absent from the table stay 0 in both
				// directions.
				int id1 = (int) parentRelationship[i][0];
				int id2 = (int) parentRelationship[i][1];
				matrix[id1][id2] = parentRelationship[i][2];
				matrix[id2][id1] = parentRelationship[i][2];
			}
			return matrix;
		}
		else{
			throw new IllegalArgumentException("Invalid set of ids. They should be positive integers.");
		}
	}
	
	/*
	 * Get the SCA value given the ids of two parents
	 */
	public double getSCA(int parent1, int parent2){
		// A pair with no direct hybrid gets the mean SCA of every hybrid involving either parent.
		// For example, if parent1 has hybrids with SCA 2 and 4 and parent2 has one with 3, the
		// result is (2+4+3)/3 = 3. A hybrid of the two parents themselves would be counted twice.
		// If neither parent has hybrids, count is 0 and NaN is cached; because NaN never equals
		// the sentinel, it is returned from then on.
		if(matrixSCA[parent1][parent2] != Double.MIN_VALUE){
			return matrixSCA[parent1][parent2];
		}
		else{
			double sca = 0;
			double count = 0;
			/*
			 * Collecting SCA values for hybrids where parent1 is present
			 */
			for(int hybrid : mapParentToHybrid.getOrDefault(parent1, Collections.emptySet())){
				sca += hybridPhenotype.get(hybrid).getSCA();
				count++;
			}
			/*
			 * Collecting SCA values for hybrids where parent2 is present
			 */
			for(int hybrid : mapParentToHybrid.getOrDefault(parent2, Collections.emptySet())){
				sca += hybridPhenotype.get(hybrid).getSCA();
				count++;
			}
			sca = sca/count;
			matrixSCA[parent1][parent2] = sca;
			matrixSCA[parent2][parent1] = sca;
			return sca;
		}
	}
	
	/*
	 * Get the Adjusted F1 value given the ids of two parents
	 */
	public double getAdjF1(int parent1, int parent2){
		// This uses the same fallback as getSCA, averaged over Adjusted F1 values. It yields NaN
		// when neither parent has hybrids.
		if(matrixAdjF1[parent1][parent2] != Double.MIN_VALUE){
			return matrixAdjF1[parent1][parent2];
		}
		else{
			double adjF1 = 0;
			double count = 0;
			/*
			 * Collecting Adjusted F1 values for hybrids where parent1 is present
			 */
			for(int hybrid : mapParentToHybrid.getOrDefault(parent1, Collections.emptySet())){
				adjF1 += hybridPhenotype.get(hybrid).getAdjF1();
				count++;
			}
			/*
			 * Collecting Adjusted F1 values for hybrids where parent2 is present
			 */
			for(int hybrid : mapParentToHybrid.getOrDefault(parent2, Collections.emptySet())){
				adjF1 += hybridPhenotype.get(hybrid).getAdjF1();
				count++;
			}
			adjF1 = adjF1/count;
			matrixAdjF1[parent1][parent2] = adjF1;
			matrixAdjF1[parent2][parent1] = adjF1;
			return adjF1;
		}
	}
	
	/*
	 * Get the modeled F1 value given the ids of two parents (model: GCA_p1 + GCA_p2 + SCA_p1p2)
	 */
	public double getModelF1(int parent1, int parent2){
		if(matrixModelF1[parent1][parent2] != Double.MIN_VALUE){
			return matrixModelF1[parent1][parent2];
		}
		else{
			/*
			 * We model the F1 value for each parent pair with GCA_p1 + GCA_p2 + SCA_p1p2
			 */
			double modelF1 = parentPhenotype.get(parent1).getGCA() + parentPhenotype.get(parent2).getGCA() + getSCA(parent1, parent2);
			matrixModelF1[parent1][parent2] = modelF1;
			matrixModelF1[parent2][parent1] = modelF1;
			return modelF1;
		}
	}
	
	/*
	 * Get the Mid-parent Heterosis value given the parent pair
	 */
	public double getMidParentHeterosis(int parent1, int parent2){
		if(matrixMidParentHeterosis[parent1][parent2] != Double.MIN_VALUE){
			return matrixMidParentHeterosis[parent1][parent2];
		}
		else{
			/*
			 * We model the Mid-Parent Heterosis (MPH) for each parent pair
			 */
			double midParentHeterosis = getAdjF1(parent1, parent2) - 0.5*
					(parentPhenotype.get(parent1).getPerformance() + parentPhenotype.get(parent2).getPerformance());
			matrixMidParentHeterosis[parent1][parent2] = midParentHeterosis;
			matrixMidParentHeterosis[parent2][parent1] = midParentHeterosis;
			return midParentHeterosis;
		}
	}
	
	public BriroBexParent getParent(int id){
		return parentPhenotype.get(id);
	}
	
	public HashMap<Integer, Set<Integer>> getMapParentToHybrid(){
		return this.mapParentToHybrid;
	}
	
	public HashMap<Integer, HashMap<String, HashSet<String>>> getConstraintParameters(){
		return this.constraintParameters;
	}
	
	public double[][] getParentRelationship(){
		return parentRelationship;
	}
	
	public int getSizeSubset1(){
		return subsetSize1;
	}
	
	public int getSizeSubset2(){
		return subsetSize2;
	}

	@Override
	public Set<Integer> getIDs(){
		return ids;
	}
	
	/*
	 * Get the average relationship between all pairs in a subset of ids
	 */
	public double getAverageRelationship(Set<Integer> parentIDs){
		// The average is over unordered pairs. For example, three ids whose three pair values sum
		// to 0.6 give 2*0.6/(3*2) = 0.2. With fewer than two ids the denominator is 0 and the
		// result is NaN.
		ArrayList<Integer> listIDs = new ArrayList<Integer>();
		listIDs.addAll(parentIDs);
		double result = 0;
		for(int i=0; i<listIDs.size(); i++){
			int id1 = listIDs.get(i);
			for(int j=i+1; j<listIDs.size(); j++){
				int id2 = listIDs.get(j);
				result += parentRelationship[id1][id2];
			}
		}
		return 2*result/(parentIDs.size()*(parentIDs.size()-1));
	}
	
	/*
	 * Builds a solution with the given first and second subsets selected in pools 1 and 2
	 */
	public MultiSubsetSolution createInitialSolution() {

		Set<Integer> poolIDs = new HashSet<>();
		poolIDs.add(1);
		poolIDs.add(2);
		MultiSubsetSolution sol = new MultiSubsetSolution(ids, poolIDs);
		// Pool 1 receives firstSubset and pool 2 receives secondSubset. Every element must be a
		// parent id in ids.
		for (int el : firstSubset)
			sol.select(el, 1);
		for (int el : secondSubset)
			sol.select(el, 2);
		return sol;
	}
	
	public int getNumParents(){
		return parentPhenotype.keySet().size();
	}
	
	public int getNumHybrids(){
		return hybridPhenotype.keySet().size();
	}
	
	/*
	 * Getter for the average GCA value in the population 
	 */
	public double getMeanGCAFromInput(){
		double gca = 0;
		for(int parentID : parentPhenotype.keySet()){
			gca += parentPhenotype.get(parentID).getGCA();
		}
		// With no parents this is 0/0 and returns NaN.
		return gca/this.getNumParents();
	}
	
	/*
	 * Getter for the average SCA value in the population
	 */
	public double getMeanSCAFromInput(){
		double sca = 0;
		for(int hybridID : hybridPhenotype.keySet()){
			sca += hybridPhenotype.get(hybridID).getSCA();
		}
		// With no hybrids this returns NaN.
		return sca/this.getNumHybrids();
	}
	
	/*
	 * Getter for the average F1 value in the population
	 * Note: ModelF1 values used instead of Adjusted F1 values.
	 */
	public double getAverageModelF1FromInput(){
		double modelF1 = 0;
		for(int hybridID : hybridPhenotype.keySet()){
			modelF1 += hybridPhenotype.get(hybridID).getModelF1();
		}
		return modelF1/this.getNumHybrids();
	}
	
	/*
	 * Getter for the selected parents given the subsets. Matrix where each row holds a parent ID and the subset (1 or 2) it belongs to
	 */
	public int[][] getSelectedBriroBex(Set<Integer> subset1, Set<Integer> subset2){
		// Rows come out subset 1 first and then subset 2, each in ascending id order. An id
		// present in both sets appears once per subset.
		TreeSet<Integer> sorted1 = new TreeSet<Integer>();
		sorted1.addAll(subset1);
		TreeSet<Integer> sorted2 = new TreeSet<Integer>();
		sorted2.addAll(subset2);
		int[][] output = new int[subset1.size()+subset2.size()][2];
		int index = 0;
		for(int IDinSubset1 : sorted1){
			output[index][0] = IDinSubset1;
			output[index][1] = 1;
			index++;
		}		
		for(int IDinSubset2 : sorted2){
			output[index][0] = IDinSubset2;
			output[index][1] = 2;
			index++;
		}
		return output;
	}
	
}
