/*
 * Holds a table of crossing combinations and a parent relationship matrix, exposes each table row
 * as a JAMES integer ID, and scores subsets of those IDs. Scoring works in steps: list each chosen
 * row's two parents, keep one copy of each parent in first-seen order, build the incidence matrix
 * P32 and the matching block subG of GMatrix, add a diagonal term D3, then sum every entry of
 * P32·subG·P32ᵀ + D3. The Gapd methods turn a Set of selected IDs into an array before scoring,
 * counting progeny or producing 1-based IDs for R.
 */
package velnoRa;

import dratenix.MatrixOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

public class VelnoRaData implements IntegerIdentifiedData {

    //input list of all crossing combinations
    private Set<Integer> ids;
    
    /**
     * Column 0 is not read here, columns 1 and 2 are parent numbers counted from 1, and column 3
     * is the population size of the cross.
     */
    private int[][] crossingCombinationsPopulationSizes;

    private int totalNumberProgeniesBudget;
    
    //Inbreeding Coefficient data
    private double[][] GMatrix;
    //Inbreeding coefficient objective type: true for coefficient maximisation, false for coefficient minimisation
    private boolean ICObjectiveMaximisation;

    public VelnoRaData(double[][] crossingCombinationsPopulationSizesDoubles, int totalNumberProgeniesBudget, double[][] GMatrix, int ICObjectiveMaximisationNumeric) {
        
        this.totalNumberProgeniesBudget = totalNumberProgeniesBudget;
        this.GMatrix = GMatrix;

        // IDs are the row indices 0 to n-1, so every ID indexes
        // crossingCombinationsPopulationSizes directly.
        ids = new HashSet<>();
        int numberCrossingCombinations = crossingCombinationsPopulationSizesDoubles.length;
        for (int id = 0; id < numberCrossingCombinations; id++) {
            ids.add(id);
        }
        
        // The width comes from row 0, so an input with no rows throws here; only columns 0 to 3
        // are filled below, so rows need at least four entries.
        crossingCombinationsPopulationSizes = new int[crossingCombinationsPopulationSizesDoubles.length][crossingCombinationsPopulationSizesDoubles[0].length];
        for(int i = 0; i < getNumberCrossingCombinations(); i++){
            for(int j = 0; j < 4; j++){
                // The cast truncates toward zero, so 67.9 becomes 67.
                crossingCombinationsPopulationSizes[i][j] = (int)crossingCombinationsPopulationSizesDoubles[i][j];
            }
        }
        
        // Only the exact value 1 selects maximisation; 0, 2 or -1 all give minimisation.
        if(ICObjectiveMaximisationNumeric == 1){
            ICObjectiveMaximisation = true;
        }
        else{
            ICObjectiveMaximisation = false;
        }
    }

    // Method for creating an instance of the VelnoRaData class.
    // Currently this method simply uses the (public) constructor.
    public static VelnoRaData createVelnoRaData(double[][] crossingCombinationsPopulationSizesDoubles, int totalNumberProgeniesBudget, double[][] GMatrix, int ICObjectiveMaximisation) {
        return new VelnoRaData(crossingCombinationsPopulationSizesDoubles, totalNumberProgeniesBudget, GMatrix, ICObjectiveMaximisation);
    }

    @Override
    public Set<Integer> getIDs() {
        // The field itself is returned, so changes made by a caller alter the problem's ID set.
        return ids;
    }

    public int getNumberCrossingCombinations() {
        return crossingCombinationsPopulationSizes.length;
    }

    public int[][] getCrossingCombinationsPopulationSizes(){
        return crossingCombinationsPopulationSizes;
    }
    
    public int getTotalNumberProgeniesBudget(){
        return totalNumberProgeniesBudget;
    }
    
    public boolean getObjectiveType(){
        return ICObjectiveMaximisation;
    }
    
    // Method for obtaining the IC objective score
    public double getInbreedingCoefficientScore(Integer[] solution) {
        
        int[] solutionParentsIds = getSolutionParentsIds(solution);
        ArrayList<Integer> solutionUniqueParentsIds = getUniqueParentsIds(solution);
        double[][] P32 = getIncidenceMatrix(solution, solutionUniqueParentsIds);
        double[][] subG = getSubGMatrix(solutionUniqueParentsIds);

        // Calculating sparse matrix D3
	// -----------------------------
        double[][] D3 = new double[getNumberCrossingCombinations()][getNumberCrossingCombinations()];
        for(int j = 0; j < solution.length; j++){
            Arrays.fill(D3[j], 0);
            // For combination j, the sire is entry 2j and the dam is entry 2j+1; indexOf maps each
            // global parent index to its row in subG.
            double subGSirDam = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j + 1])];
            double subGSirSir = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j])];
            double subGDamDam = subG[solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j + 1])][solutionUniqueParentsIds.indexOf(solutionParentsIds[2 * j + 1])];
            // With sire 0 and dam 1 of the test G values, 0.6/sqrt(1.8*1.9) ≈ 0.324, so D3[j][j] ≈
            // 0.081; a zero diagonal value gives an infinite or NaN result.
            double corSirDam = subGSirDam/Math.sqrt(subGSirSir * subGDamDam);
            D3[j][j] = 0.25*corSirDam;            
        }
	        
        // Calculating F = u'*(((P32*subG)*t(P32)+D3)*u);
	// ---------------------------------------------------------
	//  where u is an unit vector
        double[][] M1 = MatrixOperations.matrixMultiplication(P32, subG);
        double[][] M2 = MatrixOperations.matrixMultiplication(M1, MatrixOperations.matrixTranspose(P32));
        double[][] M3 = MatrixOperations.matrixAddition(M2, D3);
        double[] M4 = new double[solution.length];
        // Summing each row and then the row totals equals u'·M3·u over the solution-sized block.
        for(int i = 0; i < solution.length; i++){
            double sum = 0;
            for(int j = 0; j < solution.length; j++){
                sum += M3[i][j];
            }
            M4[i] = sum;
        }
        double coeff = 0;
        for(int i = 0; i < solution.length; i++){
            coeff = coeff + M4[i];
        }
        
        return coeff;
    }

    // Calculating P32
    private double[][] getIncidenceMatrix(Integer[] solution, ArrayList<Integer> solutionUniqueParentIds) {
        double[][] incidenceMatrix = new double[solution.length][solutionUniqueParentIds.size()];
        for (int c = 0; c < solution.length; c++) {
            Arrays.fill(incidenceMatrix[c], 0);
            // Each row puts 0.5 on its sire column and 0.5 on its dam column; if sire and dam are
            // the same parent, one cell is set twice and the row sums to 0.5.
            incidenceMatrix[c][solutionUniqueParentIds.indexOf(crossingCombinationsPopulationSizes[solution[c]][1] - 1)] = 0.5;
            incidenceMatrix[c][solutionUniqueParentIds.indexOf(crossingCombinationsPopulationSizes[solution[c]][2] - 1)] = 0.5;
        }
        return incidenceMatrix;
    }

    // Calculating subG
    private double[][] getSubGMatrix(ArrayList<Integer> solutionUniqueParentsIds) {
        double[][] subGMatrix = new double[solutionUniqueParentsIds.size()][solutionUniqueParentsIds.size()];
        for (int p = 0; p < solutionUniqueParentsIds.size(); p++) {
            for (int q = 0; q < solutionUniqueParentsIds.size(); q++) {
                // Rows and columns follow the unique parent list, so they line up with the columns
                // of P32.
                subGMatrix[p][q] = GMatrix[solutionUniqueParentsIds.get(p)][solutionUniqueParentsIds.get(q)];
            }
        }
        return subGMatrix;
    }

    private ArrayList<Integer> getUniqueParentsIds(Integer[] solution) {
	
        int[] solutionParentsIds = getSolutionParentsIds(solution);
        ArrayList<Integer> solutionUniqueParentsIds = new ArrayList<>();
        for (int i = 0; i < solutionParentsIds.length; i++) {
            // The list keeps first-seen order, which both getIncidenceMatrix and getSubGMatrix
            // depend on to share one parent ordering; contains makes this loop quadratic in the
            // number of parents.
            if (!solutionUniqueParentsIds.contains(solutionParentsIds[i])) {
                solutionUniqueParentsIds.add(solutionParentsIds[i]);
            }
        }
        return solutionUniqueParentsIds;
    }
    
    private int[] getSolutionParentsIds(Integer[] solution){
    
        int[] solutionParentsIds = new int[2 * solution.length];
        for (int i = 0; i < solution.length; i++) {
            // Subtracting 1 turns the 1-based parent numbers into 0-based GMatrix indices.
            solutionParentsIds[2 * i] = crossingCombinationsPopulationSizes[solution[i]][1] - 1;
            solutionParentsIds[2 * i + 1] = crossingCombinationsPopulationSizes[solution[i]][2] - 1;
        }
        return solutionParentsIds;
    }
    
    // This method transforms current R Java solution class into a solution vector in R
    public int[] getGapdIdsR(Set<Integer> bestFoundIds){
    
        // convert set ids to array
        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()];
        // The array follows the Set's iteration order; the IC score is a full sum and does not
        // depend on that order.
        bestFoundIds.toArray(bestFoundIdsArray);

        // transform the solutions Ids into vectors of selected IDs index
        int[] solutionIds = new int[bestFoundIdsArray.length];
        for(int i = 0; i < bestFoundIdsArray.length; i++){
            // Adding 1 gives 1-based R indices, so IDs {0, 3} become [1, 4] in iteration order.
            solutionIds[i] = bestFoundIdsArray[i] + 1;
        }
        
        return solutionIds;
        
    }
    
    // This method is used to send to R the VALUE IC score of the GAPD objective function for a given solution
    public double getGapdInbreedingCoefficientScore(Set<Integer> bestFoundIds){
        
        // convert set ids to array
        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()];
        bestFoundIds.toArray(bestFoundIdsArray);
        
        return getInbreedingCoefficientScore(bestFoundIdsArray);
    }
    
    // This method is used to send to R the VALUE Population size of the GAPD objective function for a given solution
    public int getGapdSolutionTotalNumberProgenies(Set<Integer> bestFoundIds){
        
        // convert set ids to array
        Integer[] bestFoundIdsArray = new Integer[bestFoundIds.size()];
        bestFoundIds.toArray(bestFoundIdsArray);
        
        // Calculate the population size sum
        int sumSolutionPopulationSizes = 0;
        for(int i = 0; i < bestFoundIdsArray.length; i++){
            // Column 3 holds population sizes, so rows with 67 and 69 give a total of 136.
            sumSolutionPopulationSizes += crossingCombinationsPopulationSizes[bestFoundIdsArray[i]][3];
        }
        
        return sumSolutionPopulationSizes;
    }

}
