package zenraTor;

import dratenix.MatrixOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

/**
 * Implementation of the hybrid 4D optimal selection method to select a given 
 * number of cultivar crossing combinations, accounting for both QTL and 
 * genomic-based relationships among the existing cultivars and the constraint 
 * of the available prioritised budget.
 */
public class ZenraTorData implements IntegerIdentifiedData {

  
    /**
     * Holds every crossing combination index from 0 to rows minus one, in the same order as the
     * rows of crossingCombinationsPopulationSizes.
     */
    private Set<Integer> ids;
    private double[] parentsMinorAlleleFrequenciesContributions;
    /**
     * Four columns per combination: columns 1 and 2 hold one-based parent IDs, and column 3 holds
     * the population size used when building the initial solution.
     */
    private int[][] crossingCombinationsPopulationSizes;
    private int totalNumberProgeniesBudget;
    private double[] subObjectiveWeights;
    private double[][] GMatrix;
    private double[][] numericalBounds;

    /**
     * The arrays are stored as given, not copied. At least one row is required, because the column
     * count is read from row 0.
     */
    public ZenraTorData(double[] parentsMinorAlleleFrequenciesContributions,
            double[][] crossingCombinationsPopulationSizesDoubles,
            int totalNumberProgeniesBudget,
            double[] subObjectiveWeights,
            double[][] GMatrix,
            double[][] numericalBounds) {

        this.parentsMinorAlleleFrequenciesContributions = parentsMinorAlleleFrequenciesContributions;
        this.totalNumberProgeniesBudget = totalNumberProgeniesBudget;
        this.subObjectiveWeights = subObjectiveWeights;
        this.GMatrix = GMatrix;
        this.numericalBounds = numericalBounds;

        ids = new HashSet<>();
        // The ID set is built from the row count before the rows are converted, so IDs and rows
        // always match one to one.
        int numberCrossingCombinations = crossingCombinationsPopulationSizesDoubles.length;
        for (int id = 0; id < numberCrossingCombinations; id++) {
            ids.add(id);
        }

        // Initialise the crossingCombinationsPopulationSizes
        crossingCombinationsPopulationSizes
                = new int[crossingCombinationsPopulationSizesDoubles.length][crossingCombinationsPopulationSizesDoubles[0].length];
        for (int i = 0; i < getNumberCrossingCombinations(); i++) {
            for (int j = 0; j < 4; j++) {
                // Only the first four columns are copied. The cast truncates toward zero, so 3.7
                // becomes 3. A row with fewer than four columns throws.
                crossingCombinationsPopulationSizes[i][j] = (int) crossingCombinationsPopulationSizesDoubles[i][j];
            }
        }

    }

    public static ZenraTorData createZenraTorData(double[] parentsMinorAlleleFrequenciesContributions,
            double[][] crossingCombinationsPopulationSizesDoubles,
            int totalNumberProgeniesBudget,
            double[] subObjectiveWeights,
            double[][] GMatrix,
            double[][] numericalBounds) {

        return new ZenraTorData(parentsMinorAlleleFrequenciesContributions,
                crossingCombinationsPopulationSizesDoubles,
                totalNumberProgeniesBudget,
                subObjectiveWeights,
                GMatrix,
                numericalBounds);

    }

    @Override
    public Set<Integer> getIDs() {
        // Returns the live set, so changes made by a caller affect this instance.
        return ids;
    }

    public int getNumberCrossingCombinations() {
        return crossingCombinationsPopulationSizes.length;
    }

    public int[][] getCrossingCombinationsPopulationSizes() {
        // Returns the internal array, so callers must not modify it.
        return crossingCombinationsPopulationSizes;
    }

    public int getTotalNumberProgeniesBudget() {
        return totalNumberProgeniesBudget;
    }

    /**
     * Get the minor allele frequency score from a selected solution given in 
     * input.
     * @param selected - solution formed by the set of selected cultivar 
     * crossing combinations.
     * @return minor allele frequency score, represents the diversity at QTL
     * level of the solution, higher score means higher diversity at QTL loci.
     */
    public double getMinorAllelesFrequencyScore(Integer selected[]) {

        // Get as input the selected crossing combinations from the solution 
        // and get the unique parents (cultivars) from the crossing 
        // combinations
        ArrayList<Integer> solutionUniqueParentsIds = getUniqueParentsIds(selected);

        // Compute the minor allele frequency score by summing upp the minor
        // allele frequencies contributions of the unique cultivars in the 
        // solution
        double score = 0; 
        // Each parent counts once, however many selected crosses use it. An empty selection scores
        // 0.
        for (int p = 0; p < solutionUniqueParentsIds.size(); p++) {
            score += parentsMinorAlleleFrequenciesContributions[solutionUniqueParentsIds.get(p)];
        }
        return score;
    }

    /**
     * Get the inbreeding coefficient score of a solution formed by cultivar 
     * crossing combinations given in input.
     * @param selected - solution formed by the set of selected cultivar 
     * crossing combinations.
     * @return inbreeding coefficient score, higher inbreeding coefficient score
     * means that the solution is more related and it is likely to reduce the 
     * genetic diversity. 
     */
    public double getInbreedingCoefficientScore(Integer selected[]) {

        // --- Get the subsets of rows and columns of the genomic relationship matrix (G)
        // --- Get in input the selected crossing combinations' IDs from the 
        // current solution
        int[] solutionParentsIds = getSolutionParentsIds(selected);

        // Get the unique parents from the solution
        ArrayList<Integer> solutionUniqueParentsIds = getUniqueParentsIds(selected);

        // --- Form the vector P32 from the solution (selected) given as input, 
        // and the unique solution parents' IDs
        double[][] P32 = getIncidenceMatrix(selected, solutionUniqueParentsIds);

        // --- Subset the genomic relationship matrix G to get the rows and columns 
        // related to the selected parent based on the selected solution.
        double[][] subG = getSubGMatrix(solutionUniqueParentsIds);

        // --- Construct the matrix D3 
        double[][] D3 = new double[getNumberCrossingCombinations()][getNumberCrossingCombinations()];
        // Here indexOf always succeeds, because the unique list was built from these same parent
        // IDs.
        double subGSirDam, subGSirSir, subGDamDam, corSirDam;
        for (int j = 0; j < selected.length; j++) {

            // Initialise
            Arrays.fill(D3[j], 0);

            // Subset of the genomic relationship matrix
            subGSirDam = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j + 1])];
            subGSirSir = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j])];
            subGDamDam = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j + 1])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j + 1])];

            // Correlation of parents
            corSirDam = subGSirDam / Math.sqrt(subGSirSir * subGDamDam);

            // Form the current D matrix
            D3[j][j] = 0.25 * corSirDam;

        }

        // P32·subG·P32ᵀ has entry (i,j) = 0.25·(Gsi,sj + Gsi,dj + Gdi,sj + Gdi,dj), the average
        // relationship between the parents of crosses i and j.
        double[][] M1 = MatrixOperations.matrixMultiplication(P32, subG);
        double[][] M2 = MatrixOperations.matrixMultiplication(M1, MatrixOperations.matrixTranspose(P32));
        double[][] M3 = MatrixOperations.matrixAddition(M2, D3);

        // --- Compute the inbreeding coefficient as the sum of all entries of M3
        double[] M4 = new double[selected.length];
        // Only the leading selected.length rows and columns are summed. For one cross with
        // Gss=Gdd=1 and Gsd=0.5, this gives 0.75 + 0.125 = 0.875.
        for (int i = 0; i < selected.length; i++) {
            double sum = 0;
            for (int j = 0; j < selected.length; j++) {
                sum += M3[i][j];
            }
            M4[i] = sum;

        }

        double coeff = 0;
        for (int i = 0; i < selected.length; i++) {
            coeff += M4[i];
        }
        return coeff;
    }

    /**
     * Get the combined long-term genetic gain score obtained from a solution
     * including minor allele frequency and inbreeding coefficient scores.
     * @param selected - solution formed by the set of selected cultivar 
     * crossing combinations.
     * @return combined long-term genetic gain score, calculated as the weighted
     * difference between the minor allele frequency and inbreeding coefficient 
     * score of the solution.
     */
    public double getLTGeneticGain(Integer[] selected) {

        // Get the minor allele frequencies score of the solution and normalise
        // the value between 0..1
        double normalisedMAFScore = (getMinorAllelesFrequencyScore(selected) - numericalBounds[0][0]) / (numericalBounds[0][1] - numericalBounds[0][0]);

        // Get the inbreeding coefficient score of the solution and normalise
        // the value between 0..1
        double normalisedICScore = (getInbreedingCoefficientScore(selected) - numericalBounds[1][0]) / (numericalBounds[1][1] - numericalBounds[1][0]);
        // Get combined long term genetic gain score of the solution

        // The combined long term genetic gain is the difference between the 
        // normalised minor allele frequency (positive) minus the normalised
        // inbreeding coefficient (negative) scores multiplied by their 
        // respecive weight
        return subObjectiveWeights[0] * normalisedMAFScore - subObjectiveWeights[1] * normalisedICScore;
    }

    /**
     * ---- Get the incidence matrix of the solution given in input 
     * (selected), based on the given unique solution parents' IDs 
     * (solutionUniqueParentIds). 
     * P32 - incidence matrix that represent whether the crossing came from the
     * crossing of a male and female parent or not.
     * @param selected - solution formed by the set of selected cultivar 
     * crossing combinations.
     * @param solutionUniqueParentsIds - unique parents from the solution, these
     * will determine the unique parents can come from a certain crossing 
     * combination.
     * @return incidence matrix P32 of the solution.
     */
    private double[][] getIncidenceMatrix(Integer selected[], ArrayList<Integer> solutionUniqueParentsIds) {

        // Initialise the incidence matrix P32, of size number of crossing 
        // combinations x number of unique parents in the current solution
        double[][] incidenceMatrix = new double[selected.length][solutionUniqueParentsIds.size()];

        // Columns follow the order of solutionUniqueParentsIds, which is also the row and column
        // order of subG, so the matrix product lines up. When sire equals dam, both writes hit one
        // column and the row holds a single 0.5.
        for (int c = 0; c < selected.length; c++) {

            // Initialise this specific row
            Arrays.fill(incidenceMatrix[c], 0);

            // Indicate whether the column (parents id) has participated 
            // producing this crossing combination or not.
            incidenceMatrix[c][solutionUniqueParentsIds.indexOf(crossingCombinationsPopulationSizes[selected[c]][1] - 1)] = 0.5;
            incidenceMatrix[c][solutionUniqueParentsIds.indexOf(crossingCombinationsPopulationSizes[selected[c]][2] - 1)] = 0.5;

        }
        return incidenceMatrix;

    }

    /**
     * ---- Get the subset matrix of the G matrix based on the given unique 
     * parents' IDs (solutionUniqueParentIds). This matrix has the rows and 
     * columns related to the parents' IDs given in input.
     * @param solutionUniqueParentsIds - unique parents from the solution, these
     * will determine the unique parents can come from a certain crossing 
     * combination.
     * @return subG - subset of genomic relationships between pairs of unique 
     * parent IDs given in input. 
     */
    private double[][] getSubGMatrix(ArrayList<Integer> solutionUniqueParentsIds) {

        double[][] subGMatrix = new double[solutionUniqueParentsIds.size()][solutionUniqueParentsIds.size()];

        for (int p = 0; p < solutionUniqueParentsIds.size(); p++) {
            for (int q = 0; q < solutionUniqueParentsIds.size(); q++) {
                // GMatrix is indexed by zero-based parent ID.
                subGMatrix[p][q] = GMatrix[solutionUniqueParentsIds.get(p)][solutionUniqueParentsIds.get(q)];
            }
        }

        return subGMatrix;
    }

    /**
     * Gets the unique cultivars (parents) used as pairs for the crossing 
     * combinations in the selected solution.
     * @param selected - IDs of the selected crossing combinations.
     * @return solutionUniqueParentsIds - unique parents IDs in the solution
     * formed by the given crossing combinations.
     */
    private ArrayList<Integer> getUniqueParentsIds(Integer[] selected) {

        // Get the parents in the selected solution
        int[] solutionParentsIds = getSolutionParentsIds(selected);

        // Identify the unique parents in the selected crossing combinations
        ArrayList<Integer> solutionUniqueParentsIds = new ArrayList<>();
        // Keeps first-occurrence order, which fixes the column order shared by P32 and subG.
        // contains makes this loop quadratic in the number of parents.
        for (int i = 0; i < solutionParentsIds.length; i++) {
            if (!solutionUniqueParentsIds.contains(solutionParentsIds[i])) {
                // Add the current parent ID to the list of unique parents if not
                solutionUniqueParentsIds.add(solutionParentsIds[i]);
            }
        }
        return solutionUniqueParentsIds;

    }

    /**
     * Gets the cultivars (parents) used to form pairs in the solution.
     * @param selected - IDs of the selected crossing combinations.
     * @return solutionParentsIds - zero-based parents IDs of the solution, two
     * consecutive entries per selected crossing combination: the male parent
     * at even positions and the female parent at the following odd position.
     */
    private int[] getSolutionParentsIds(Integer[] selected) {

        int[] solutionParentsIds = new int[2 * selected.length];

        //  ---- Identify the parents IDs from the all crossing combinations in the selected solution
        // Separate the parent pairs from the current selected crossing combinations
        // in two components, one pair (male and female) for each crossing combination in the solution
        for (int i = 0; i < selected.length; i++) {
            // Get the parents 
            solutionParentsIds[2 * i] = crossingCombinationsPopulationSizes[selected[i]][1] - 1;
            // Subtracting 1 converts the stored one-based parent IDs to the zero-based indices
            // used by G and the contribution array.
            solutionParentsIds[2 * i + 1] = crossingCombinationsPopulationSizes[selected[i]][2] - 1;
        }

        return solutionParentsIds;

    }

    /**
     * Gets the IDs of the crossing combinations selected.
     * @param selected - set of IDs representing the crossing combinations 
     * selected.
     * @return solutionIds - crossing combinations IDs in the solution from 
     * 1..n.
     */
    public int[] getGapdIdsR(Set<Integer> selected) {
        Integer[] bestFoundIdsArray = new Integer[selected.size()];
        selected.toArray(bestFoundIdsArray);
        int[] solutionIds = new int[bestFoundIdsArray.length];
        for (int i = 0; i < bestFoundIdsArray.length; i++) {
            // Converts zero-based IDs to one-based, for example 0 becomes 1. The output order
            // follows the set's iteration order.
            solutionIds[i] = bestFoundIdsArray[i] + 1;
        }
        return solutionIds;
    }

    /**
     * Gets the long-term genetic gain score of a given solution formed by 
     * crossing combinations from the multi-objective genetic contributions.
     * @param selected - set of IDs representing the crossing combinations 
     * selected.
     * @return double - long-term genetic gain score consisting of the 
     * difference between minor allele frequency and inbreeding coefficient
     * scores achieved by the solution.
     */
    public double getGapdLTGeneticGainScore(Set<Integer> selected) {
        Integer[] bestFoundIdsArray = new Integer[selected.size()];
        selected.toArray(bestFoundIdsArray);
        // The array order comes from the set's iteration order. Both scores are sums that do not
        // depend on this order.
        return getLTGeneticGain(bestFoundIdsArray);
    }

    /**
     * Gets the minor allele frequency score of a given solution formed by 
     * crossing combinations from the multi-objective genetic contributions.
     * @param selected - set of IDs representing the crossing combinations 
     * selected.
     * @return double - minor allele frequency score representing the diversity
     * of quantitative trait loci.
     */
    public double getGapdMinorAllelesFrequencyScore(Set<Integer> selected) {
        Integer[] bestFoundIdsArray = new Integer[selected.size()];
        selected.toArray(bestFoundIdsArray);
        return getMinorAllelesFrequencyScore(bestFoundIdsArray);
    }

    /**
     * Gets the inbreeding coefficient score of a given solution formed by 
     * crossing combinations from the multi-objective genetic contributions.
     * @param selected - set of IDs representing the crossing combinations 
     * selected.
     * @return double - inbreeding coefficient score to measure the 
     * relationships of the proposed set of parent pairs (cultivars).
     */
    public double getGapdInbreedingCoefficientScore(Set<Integer> selected) {
        Integer[] bestFoundIdsArray = new Integer[selected.size()];
        selected.toArray(bestFoundIdsArray);
        return getInbreedingCoefficientScore(bestFoundIdsArray);
    }

}
