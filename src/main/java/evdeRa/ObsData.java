/*
 * Holds the candidate offspring table and parent relationship data used to score a fixed-size
 * subset of offspring, and serves as the JAMES data object whose IDs 0..n-1 are row numbers of
 * offspringPhenotypeSimplified. Each row is read as follows: column 0 is a 1-based position in
 * parentsGeneticSimilarityArray, columns 1 and 2 are the 1-based ids of the two parents, and
 * column 3 is a trait value. Diversity is scored either by pairwise parent similarity or, when
 * inbreedingCoefficient is "TRUE", by an inbreeding value built from GMatrix. That inbreeding
 * value is rescaled with bounds the constructor estimates by random sampling. The objective and
 * the reporting methods both choose between the two measures through useInbreedingCoefficient.
 */
package evdeRa;

import dratenix.MatrixOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

public class ObsData implements IntegerIdentifiedData {

    private Set<Integer> ids;
    /**
     * Number of parents N; fixes the layout of parentsGeneticSimilarityArray, which
     * getLookUpGeneticSimilarity reads as one entry per unordered pair of distinct parents.
     */
    private int breedingPopulationSize;
    private double[][] offspringPhenotypeSimplified;
    private double[] parentsGeneticSimilarityArray;
    private double geneticSimilarityWeight;
    /**
     * Added in place of a similarity lookup when two compared parent ids are equal, since the
     * lookup table has no slot for a parent paired with itself.
     */
    private double penaltyReplicatedIndividuals;
    /**
     * Row ids that every solution must contain; null means no forced rows.
     */
    private int[] inclusionSet;
    private String inbreedingCoefficient;
    private double[][] GMatrix;
    /**
     * Minimum and maximum of the sampled unnormalised inbreeding values; they stay 0 when the
     * inbreeding measure is off and are only read when a normalised value is requested.
     */
    private double inbreedingValuesLowerBound;
    private double inbreedingValuesUpperBound;

    public ObsData(int breedingPopulationSize,
            double[][] offspringPhenotypeSimplified,
            double[] parentsGeneticSimilarityArray, double geneticSimilarityWeight,
            double penaltyReplicatedIndividuals,
            String inbreedingCoefficient,
            double[][] GMatrix,
            int inbreedingCoefficientBoundsEstimatorSampleSize,
            int solutionSize,
            int[] inclusionSet){
        
        // These fields must be set before the sampling below, which reads
        // offspringPhenotypeSimplified and GMatrix through getInbreedingMeasurement.
        this.breedingPopulationSize = breedingPopulationSize;
        this.offspringPhenotypeSimplified = offspringPhenotypeSimplified;
        this.parentsGeneticSimilarityArray = parentsGeneticSimilarityArray;
        this.geneticSimilarityWeight = geneticSimilarityWeight;
        this.penaltyReplicatedIndividuals = penaltyReplicatedIndividuals;
        this.inbreedingCoefficient = inbreedingCoefficient;
        this.GMatrix = GMatrix;
        this.inclusionSet = inclusionSet;

        this.ids = new HashSet<>();
        // IDs run from 0 to the row count minus one, so each ID is also the row index used by
        // every method below.
        for (int id = 0; id < getFeasibleOffspringPopulationSize(); id++) {
            ids.add(id);
        }

        if (useInbreedingCoefficient()){ // run only if needed

            System.out.println("Calculating inbreeding coefficient metric bounds..");
            // Starting values lie outside the expected range so the first sample replaces both;
            // with a sample size of zero they are kept as the bounds.
            double currentLowerBound = 1E6;
            double currentUpperBound = -1E6;
            for (int s = 0; s < inbreedingCoefficientBoundsEstimatorSampleSize; s++){
              List<Integer> list;
              // Each sample mimics a feasible start: the forced ids plus random others,
              // solutionSize ids in all.
              if (inclusionSet != null) {
                list =  Arrays.stream(inclusionSet).boxed().collect(Collectors.toList());
                List<Integer> nonInclusionSetList = IntStream.rangeClosed(0, (offspringPhenotypeSimplified.length)-1)
                .boxed().collect(Collectors.toList());
                for (int r = 0; r < inclusionSet.length; r++){
                  // Removes by the position that indexOf finds, so each inclusion id must be a
                  // distinct valid row id; otherwise indexOf gives -1 and remove throws.
                  nonInclusionSetList.remove(nonInclusionSetList.indexOf(list.get(r)));
                }
                Collections.shuffle(nonInclusionSetList);
                // Tops the list up with the first shuffled free ids. For example, 10 rows,
                // inclusion {2,5} and solutionSize 4 leave 8 free ids, the first 2 after shuffling
                // are appended, giving [2,5,x,y]. Requires solutionSize between
                // inclusionSet.length and the row count.
                list.addAll(nonInclusionSetList.subList(0, solutionSize-inclusionSet.length)); 
              }
              else {
                List<Integer> fullList = IntStream.rangeClosed(0, (offspringPhenotypeSimplified.length)-1)
                .boxed().collect(Collectors.toList());
                Collections.shuffle(fullList);
                // limit keeps every row when solutionSize exceeds the row count.
                list = fullList.stream().limit(solutionSize).collect(Collectors.toList());
              } 
              int[] intSubList = list.stream().mapToInt(i -> i).toArray();  
              // getInbreedingMeasurement takes boxed Integer ids, the same form the objective
              // builds from a JAMES solution.
              Integer[] randomArray = IntStream.of(intSubList).boxed().toArray(Integer[]::new);

              // Normalisation stays off here because the bounds it divides by are what this loop
              // is computing.
              double inbreedingValue = getInbreedingMeasurement(randomArray, false); // get the non-normalised value
              if (inbreedingValue < currentLowerBound) {
                currentLowerBound = inbreedingValue;
              }
              if (inbreedingValue > currentUpperBound) {
                currentUpperBound = inbreedingValue;
              }
            }
          System.out.println("Inbreeding values lower bound estimate: " + currentLowerBound);
          System.out.println("Inbreeding values upper bound estimate: " + currentUpperBound);
          inbreedingValuesLowerBound = currentLowerBound; // used to normalise the metric
          inbreedingValuesUpperBound = currentUpperBound; // used to normalise the metric
        } 
  }

    public static ObsData createObsData(int breedingPopulationSize,
    double[][] offspringPhenotypeSimplified,
    double[] parentsGeneticSimilarityArray, double geneticSimilarityWeight,
    double penaltyReplicatedIndividuals,
    String inbreedingCoefficient, double[][] GMatrix, int inbreedingCoefficientBoundsEstimatorSampleSize, int solutionSize,
    int[] inclusionSet) {

        return new ObsData(breedingPopulationSize, offspringPhenotypeSimplified,
                parentsGeneticSimilarityArray, geneticSimilarityWeight, penaltyReplicatedIndividuals, inbreedingCoefficient,
                GMatrix, inbreedingCoefficientBoundsEstimatorSampleSize, solutionSize, inclusionSet);
    }

    @Override
    public Set<Integer> getIDs() {
        return ids;
    }

    public double[][] getOffspringPhenotypeSimplified() {
        return offspringPhenotypeSimplified;
    }

    public int getFeasibleOffspringPopulationSize() {
        return offspringPhenotypeSimplified.length;
    }

    public double getGeneticSimilarityWeight() {
        return geneticSimilarityWeight;
    }

     public int[] getInclusionSet() {
       return inclusionSet;
     }

     public boolean useInbreedingCoefficient() {
       boolean accept;
       // Exact, case-sensitive match: "true" or any other string turns the inbreeding measure off,
       // and a null string throws NullPointerException.
       if (inbreedingCoefficient.equals("TRUE")) {
         accept = true;
       }
       else {
         accept = false;
       }
       return accept;
     }

  public int[] getIndividualParents(Integer[] solution) // return the ID of the parents selected
    {
        // Two slots per offspring: the parents of solution[i] go to 2i and 2i+1, shifted from
        // 1-based to 0-based; a row with parents 3 and 7 yields 2 and 6.
        int[] solutionIndividuals = new int[2 * (solution.length)];
        for (int i = 0; i < solution.length; i++) {
            solutionIndividuals[2 * i] = (int) offspringPhenotypeSimplified[solution[i]][1] - 1;
            solutionIndividuals[(2 * i) + 1] = (int) offspringPhenotypeSimplified[solution[i]][2] - 1;
        }

        return solutionIndividuals;
    }

    public double getLookUpGeneticSimilarity(int parent1, int parent2) {
        int Parent1ID = Math.min(parent1, parent2);
        int Parent2ID = Math.max(parent1, parent2);
        // Maps an unordered pair of distinct parents to its slot in a row-major strict upper
        // triangle. With N = 4 the order is (0,1)=0, (0,2)=1, (0,3)=2, (1,2)=3, (1,3)=4, (2,3)=5,
        // and (1,3) gives 1*3+3-1-1 = 4. Equal ids have no slot of their own, so callers compare
        // ids first.
        int OffspringID = (Parent1ID * (breedingPopulationSize - 1) + Parent2ID) - Parent1ID * (Parent1ID + 1) / 2 - 1;

        return parentsGeneticSimilarityArray[OffspringID];
    }

    public double getSolutionGeneticSimilarity(Integer[] solution)
    {
        int solutionSize = solution.length;

        // term1 adds each selected offspring's own entry, located through the 1-based position in
        // column 0.
        double term1 = 0.0;
        for (int i = 0; i < solutionSize; i++) {
            term1 = term1 + parentsGeneticSimilarityArray[(int) (offspringPhenotypeSimplified[solution[i].intValue()][0]) - 1];
        } // subset data structure requires Integer type

        // term2 covers every unordered pair of selected offspring with four parent-to-parent
        // comparisons, using the penalty whenever two ids coincide.
        double term2 = 0.0;

        int[] solutionParentIDs = getIndividualParents(solution);

        for (int currentPair = 0; currentPair < solutionSize - 1; currentPair++)// exclude the last row from current
                                                                                // pair
        {
            for (int nextPair = currentPair + 1; nextPair < solutionSize; nextPair++)// move one pair further
            {
                // first parent vs first parent of the next pair
                if (solutionParentIDs[(2 * currentPair)] != solutionParentIDs[(2 * nextPair)]) {
                    term2 += getLookUpGeneticSimilarity(solutionParentIDs[(2 * currentPair)], solutionParentIDs[(2 * nextPair)]);
                } else {
                    term2 += penaltyReplicatedIndividuals;
                }
                // first parent vs second parent of the next pair
                if (solutionParentIDs[(2 * currentPair)] != solutionParentIDs[(2 * nextPair + 1)]) {
                    term2 += getLookUpGeneticSimilarity(solutionParentIDs[(2 * currentPair)], solutionParentIDs[(2 * nextPair + 1)]);
                } else {
                    term2 += penaltyReplicatedIndividuals;
                }
                // second parent vs first parent of the next pair
                if (solutionParentIDs[(2 * currentPair + 1)] != solutionParentIDs[(2 * nextPair)]) {
                    term2 += getLookUpGeneticSimilarity(solutionParentIDs[(2 * currentPair + 1)], solutionParentIDs[(2 * nextPair)]);
                } else {
                    term2 += penaltyReplicatedIndividuals;
                }
                // second parent vs second parent of the next pair
                if (solutionParentIDs[(2 * currentPair + 1)] != solutionParentIDs[(2 * nextPair + 1)]) {
                    term2 += getLookUpGeneticSimilarity(solutionParentIDs[(2 * currentPair + 1)], solutionParentIDs[(2 * nextPair + 1)]);
                } else {
                    term2 += penaltyReplicatedIndividuals;
                }

            }// nextPair
        }// currentPair

        // Worked case with k = 3 offspring: 3 pairs give 12 comparisons, term2 is divided by
        // 2*(3-1) = 4, then term1 plus term2 is divided by 2*3 = 6.
        term2 = term2 / (2 * (solutionSize - 1));
        double solutionGeneticSimilarity = (term1 + term2) / (2 * solutionSize);

        return solutionGeneticSimilarity;
    }


    public double getInbreedingMeasurement(Integer[] solution, boolean normalised){

        // Sums every entry of P·G·Pᵀ + D for the k selected offspring. P has k rows and one column
        // per distinct parent, holding 1/2 for each parent; G is GMatrix restricted to those
        // parents; D is diagonal. The order of the unique-parent list fixes P's columns and subG's
        // rows and columns, so both are built from the same list.
        int[] solutionParentsIds =  getIndividualParents(solution);
        ArrayList<Integer> solutionUniqueParentsIds = getUniqueParentsIds(solution);
        double[][] P32 = getIncidenceMatrix(solution, solutionUniqueParentsIds);
        double[][] subG = getSubGMatrix(solutionUniqueParentsIds);

        // Allocated at full population size, but only its first k diagonal entries are set, and
        // only the top-left k by k block is summed below.
        double[][] D3 = new double[getFeasibleOffspringPopulationSize()][getFeasibleOffspringPopulationSize()];

        for (int j = 0; j < solution.length; j++)
            {
            Arrays.fill(D3[j], 0.0);

            double parent1Diag = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2*j])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2*j])];
            double parent2Diag = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2*j+1])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2*j+1])];
            // Diagonal term from the two parents' own G entries: g1 = g2 = 1 gives 0.5, while g1 =
            // g2 = 1.2 gives 0.5 - 0.25*0.4 = 0.4.
            D3[j][j] = 0.5 - 0.25*(parent1Diag + parent2Diag - 2);
            }

        double M1[][] = MatrixOperations.matrixMultiplication(P32, subG);
        double M2[][] = MatrixOperations.matrixMultiplication(M1, MatrixOperations.matrixTranspose(P32));
        double M3[][] = MatrixOperations.matrixAddition(M2, D3);
        
        double M4[] = new double[solution.length]; // for each offspring individual in the solution sum their row
        for (int i = 0; i < solution.length; i++) {
            double sum = 0;
            for (int j = 0; j < solution.length; j++) {
                sum += M3[i][j];
            }
            M4[i] = sum;
        }
        
        // coeff ends as the grand total of the k by k block.
        double coeff = 0;
        for (int i = 0; i < solution.length; i++) {
            coeff += M4[i];
        }

        if (normalised) {
          // Rescales so the sampled minimum maps to 0 and the sampled maximum to 1; bounds 10 and
          // 20 turn 15 into 0.5. Values outside the sampled range land outside [0,1].
          double normalisedCoeff = (coeff - inbreedingValuesLowerBound) / (inbreedingValuesUpperBound - inbreedingValuesLowerBound);
          return normalisedCoeff;
        }
        else {
          return coeff;
        }      
}

    /**
     * Returns distinct parent ids in order of first appearance; parents [2,6,6,3] give [2,6,3].
     * contains is a linear scan.
     */
    private ArrayList<Integer> getUniqueParentsIds(Integer[] solution){

        int[] solutionParentsIds =  getIndividualParents(solution);

        ArrayList<Integer> solutionUniqueParentsIds = new ArrayList<Integer>();
        
        for (int i = 0; i < solutionParentsIds.length; i++) {
          if (!solutionUniqueParentsIds.contains(solutionParentsIds[i])){
            solutionUniqueParentsIds.add(solutionParentsIds[i]);
          }
        }

        return solutionUniqueParentsIds;
        
    } 

    private double[][] getIncidenceMatrix(Integer[] solution, ArrayList<Integer> solutionUniqueParentIds){

      double[][] incidenceMatrix = new double[solution.length][solutionUniqueParentIds.size()];
      for (int c = 0; c < solution.length; c++){
        Arrays.fill(incidenceMatrix[c], 0.0);
        // indexOf finds each parent's column in the unique list, so every row holds 1/2 in the
        // columns of its two parents.
        incidenceMatrix[c][solutionUniqueParentIds.indexOf((int) offspringPhenotypeSimplified[solution[c].intValue()][1] - 1)] = 1./2.; // subtract 1: parent ids in the data start at 1
        incidenceMatrix[c][solutionUniqueParentIds.indexOf((int) offspringPhenotypeSimplified[solution[c].intValue()][2] - 1)] = 1./2.;
      }
      return incidenceMatrix;
    }

    private double[][] getSubGMatrix(ArrayList<Integer> solutionUniqueParentIds){

      double[][] subGMatrix = new double[solutionUniqueParentIds.size()][solutionUniqueParentIds.size()];
      for (int p = 0; p < solutionUniqueParentIds.size(); p++){
        for (int q = 0; q < solutionUniqueParentIds.size(); q++){
          // GMatrix is indexed by 0-based parent id, so it needs a row and column for the largest
          // parent id present.
          subGMatrix[p][q] = GMatrix[solutionUniqueParentIds.get(p)][solutionUniqueParentIds.get(q)]; 
        }
      }
      return subGMatrix;
    }

    public int[] getObsIdsR(Set<Integer> bestFoundIds) { // return the TargetIDs from the optimised set

        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()]; // subset data structure requires Integer type
        bestFoundIds.toArray(bestFoundIdsArray);
        int[] ObsIds = new int[bestFoundIdsArray.length];
        for (int i = 0; i < bestFoundIdsArray.length; i++) {
            // Maps each chosen row back to its column-0 value; the output order follows the set's
            // iteration order.
            ObsIds[i] = (int) offspringPhenotypeSimplified[bestFoundIdsArray[i].intValue()][0];
        }

        return ObsIds;
    }

    public double getObsTraitsPhenotypeEvaluation(Set<Integer> bestFoundIds) {

        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()]; // subset data structure requires Integer type
        bestFoundIds.toArray(bestFoundIdsArray);
        double traitsSubObjectiveValue = 0;
        for (int i = 0; i < bestFoundIds.size(); i++) {
            traitsSubObjectiveValue += offspringPhenotypeSimplified[bestFoundIdsArray[i].intValue()][3];
        }

        // Mean of column 3 over the chosen rows, the same trait mean the objective computes before
        // weighting.
        return traitsSubObjectiveValue / bestFoundIds.size();
    }

    public double getObsGeneticSimilarity(Set<Integer> bestFoundIds) {

      Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()]; // subset data structure requires Integer type
      bestFoundIds.toArray(bestFoundIdsArray); 
      // Uses the objective's choice of measure, so reports share the search's scale: raw
      // similarity or normalised inbreeding.
      if (!useInbreedingCoefficient()){
        return getSolutionGeneticSimilarity(bestFoundIdsArray); // returns a non-normalised value
      } else {
        return getInbreedingMeasurement(bestFoundIdsArray, true); // returns a normalised value
      }

    }
}
