package ixleRix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

/**
 * This class contains all the input data for the Global Optimization (GO) of Assisted
 * Plant Breeding (APB) using the Minor Allele Frequency (MAF) score.
 */
public class IxleRixData implements IntegerIdentifiedData {

    //*************************** VARIABLES ****************************//
    // Unique IDs for Candidates
    private Set<Integer> ids; // ids from elements of crossingCombinationsPopulationSizes
    // Parents minor allele frequency contributions
    // Note: For founder individuals, it represents the original allele frequency of the minor allele on the individual
    // Note: For non-founder individuals, it represents an average of the frequency of the minor allele on the individual and its predecessors
    // weighted by the genotypic fraction contribution of its predecessors to the individual in question
    // Note: (The average in this context corresponds to the allele frequency considering the number of "alleles" in the population
    // as the double of the number of individuals of the population)
    private double[] parentsMinorAlleleFrequenciesContributions;
    //  Population sizes for crossing combinations of parents (e.g row index of matrix = crossing combination id)
    private int[][] crossingCombinationsPopulationSizes;
    // Total number of crosses that can be performed in all crossing blocks for the month/time of the optimization
    private int totalNumberProgeniesBudget;

    //*************************** STATIC OBJECT CREATOR ****************************//

    public static IxleRixData createIxleRixData(double[] parentsMinorAlleleFrequenciesContributions, double[][] crossingCombinationsPopulationSizesDoubles, int totalNumberProgeniesBudget){
        // Forwards to the constructor, so the same input rules apply.
        return new IxleRixData(parentsMinorAlleleFrequenciesContributions, crossingCombinationsPopulationSizesDoubles, totalNumberProgeniesBudget);
    }

    //*************************** CONSTRUCTOR ****************************//
    /**
     * Constructor of the IxleRix class
     */
    public IxleRixData(double[] parentsMinorAlleleFrequenciesContributions, double[][] crossingCombinationsPopulationSizesDoubles, int totalNumberProgeniesBudget){
        // The array is kept as passed and is indexed by 0-based parent id, so it needs one entry
        // per parent that appears in columns 1 and 2.
        this.parentsMinorAlleleFrequenciesContributions = parentsMinorAlleleFrequenciesContributions;
        this.totalNumberProgeniesBudget = totalNumberProgeniesBudget;

        // Create the hashset ids, which stores every candidate ID in the problem (i.e. elements in crossingCombinationsPopulationSizes)
        ids = new HashSet<Integer>();
        // Candidate ids are exactly the row numbers 0 to n-1. A matrix with no rows fails just
        // before this, when the first row's length is read.
        int numberCrossingCombinations = crossingCombinationsPopulationSizesDoubles.length;
        for (int id = 0; id < numberCrossingCombinations; id++) {
            // Note that the range is within 0 and numberCandidates - 1, for compatibility with jamesframework methods
            ids.add(id);
        }

        // Declare crossingCombinationsPopulationSizes (int) from crossingCombinationsPopulationSizesDoubles (double) matrix
        // (such that we don't need to cast the values every time they are used in our analysis
        this.crossingCombinationsPopulationSizes = new int[crossingCombinationsPopulationSizesDoubles.length][crossingCombinationsPopulationSizesDoubles[0].length];

        // Only the first four columns are copied, so every row needs at least four. The cast
        // truncates toward zero, so 12.9 becomes 12.
        for (int i = 0; i < getNumberCrossingCombinations(); i++) {
            for (int j = 0; j < 4; j++) {
                this.crossingCombinationsPopulationSizes[i][j] = (int)crossingCombinationsPopulationSizesDoubles[i][j];
            }
        }
    }

    //*************************** INTERFACE METHODS ****************************//
    /**
     * Used by jamesframework
     * @return the IDs of all candidates
     */
    @Override
    public Set<Integer> getIDs() {
        // This returns the set the object holds, so changes to it change the candidate ids.
        return ids;
    }

    //***************************** GETTERS ********************************//

    public int getNumberCrossingCombinations() {
        return crossingCombinationsPopulationSizes.length;
    }

    public int[][] getCrossingCombinationsPopulationSizes() {
        return crossingCombinationsPopulationSizes;
    }

    public int getTotalNumberProgeniesBudget() {
        return totalNumberProgeniesBudget;
    }

    //*************************** OTHER METHODS ****************************//

    public double getMinorAllelesFrequencyScore(Integer[] solution) {
        // 1- Get solution unique solution parents IDs
        ArrayList<Integer> solutionUniqueParentsIds = getUniqueParentsIds(solution);

        // 2- Calculate the solution MAF score = sum of the MAFs of every founder (allele frequencies are already considered weighted in contributions vector)
        double score = 0;
        // A parent shared by several selected crosses counts only once. For example, crosses with
        // R parents (1,2) and (2,3) give contributions[0] + contributions[1] + contributions[2].
        for (int p = 0; p < solutionUniqueParentsIds.size(); p++) {
            score += parentsMinorAlleleFrequenciesContributions[solutionUniqueParentsIds.get(p)];
        }

        return score;
    }

    private ArrayList<Integer> getUniqueParentsIds(Integer[] solution) {

        // Get the list of all parents of the solution (there can be repetitions)
        int[] solutionParentsIds = getSolutionParentsIds(solution);

        // Group the unique IDs of the solution parents
        ArrayList<Integer> solutionUniqueParentsIds = new ArrayList<>();
        // The list keeps first-seen order. Each contains check is linear, so the cost grows with
        // the square of the number of parents.
        for (int i = 0; i < solutionParentsIds.length; i++) {
            if (!solutionUniqueParentsIds.contains(solutionParentsIds[i])) {
                solutionUniqueParentsIds.add(solutionParentsIds[i]);
            }
        }

        return solutionUniqueParentsIds;
    }

    private int[] getSolutionParentsIds(Integer[] solution) {
        int[] solutionParentsIds = new int[2 * solution.length];
        // Columns 1 and 2 hold 1-based parent numbers, so a row with parents 3 and 5 yields
        // indices 2 and 4. Every value in solution must be a valid row index.
        for (int i = 0; i < solution.length; i++) {
            // Output: ids of the two parents associated to each selected crossing combination of the solution
            solutionParentsIds[2*i] = crossingCombinationsPopulationSizes[solution[i]][1] - 1; // R index converted to Java index (index by 0)
            solutionParentsIds[(2*i)+1] = crossingCombinationsPopulationSizes[solution[i]][2] - 1; // R index converted to Java index (index by 0)
        }
        return solutionParentsIds;
    }

    /**
     * Get the selected crossing combinations ids from Java in order to get ids in R indexing (index by 1)
     * @param bestFoundIds solution ids (index by 0) found throughout the search
     * @return solution ids (index by 1)
     */
    public int[] getGapdIdsR(Set<Integer> bestFoundIds) {

        // 1) Get the best solution ids found throughout the search
        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()];
        // The array follows the set's iteration order, so the output order carries no meaning.
        bestFoundIds.toArray(bestFoundIdsArray);

        // 2) Convert the index of the solution back to R (index by 1)
        int[] solutionIds = new int[bestFoundIdsArray.length];
        for(int i = 0; i < bestFoundIdsArray.length; i++){
            // Shifts 0-based ids to R's 1-based ids, so {0, 4} becomes {1, 5}.
            solutionIds[i] = bestFoundIdsArray[i] + 1;
        }

        return solutionIds;
    }

    public double getGapdMinorAllelesFrequencyScore(Set<Integer> bestFoundIds) {
        // 1) Get the best solution IDs found throughout the search
        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()];
        bestFoundIds.toArray(bestFoundIdsArray);

        // Scores the final subset the same way as any candidate solution.
        return getMinorAllelesFrequencyScore(bestFoundIdsArray);
    }
}
