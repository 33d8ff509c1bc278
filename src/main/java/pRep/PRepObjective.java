package pRep;

import dratenix.MatrixOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;

public class PRepObjective implements Objective<PRepSolution, PRepData>  {

	@Override
	public boolean isMinimizing() {
		return true;
	}

	@Override
	public Evaluation evaluate(PRepSolution solution, PRepData data) {

		// GET PROBLEM DATA FROM PREPDATA
		// This is the static part of the objective function
		int numberTreatments = data.getNumberTreatmentsTotal();
		int[] onesVector = data.getOnesVector();
		double[][] Smatrix = data.getSmatrix();
		double[][] GTInvmatrix = data.getGTInvmatrix();

		// GET PROBLEM DATA FROM SOLUTION
		// This is the dynamic part of the objective function

		// Retrieve solution properties
		int[] plotIds = solution.getCurrentSwappedPlots();
		System.out.println("plotId 1: " + plotIds[0]);
		System.out.println("plotId 2: " + plotIds[1]);

		int[] entryIds = solution.getCurrentSwappedEntries();
		System.out.println("Entry 1: " + entryIds[0]);
		System.out.println("Entry 2: " + entryIds[1]);
		
		// Entries are simply stored in each PRepSolution object		
		List<Integer> entries = solution.getEntries();
		System.out.println("Entries: " + entries);


		// UPDATE DESIGN MATRICES
		// Dependent on the (implicit) neighbourhood

		// The stored matrices must describe the design before the swap, which they do not after a rejected move
		// or for a design evaluated on its own
		List<Integer> previousEntries = new ArrayList<>(entries);
		Collections.swap(previousEntries, plotIds[0], plotIds[1]);
		data.setCurrentDesign(previousEntries);

		// Current treatment matrix
		int[][] currentTreatmentsMatrix = data.getCurrentTreatmentsMatrix();

		// Updated treatments matrix (updated in place)
		int[][] updatedTreatmentsMatrix = swapRowsTreatmentsMatrix(currentTreatmentsMatrix, plotIds[0], plotIds[1], entryIds[0], entryIds[1]);
		data.setUpdatedTreatmentsMatrix(updatedTreatmentsMatrix);						

		// Updated treatments transpose matrix
		int[][] currentTreatmentsTransposeMatrix = data.getCurrentTreatmentsTransposeMatrix();
		int[][] updatedTreatmentsTransposeMatrix = swapColumnsTreatmentsTransposeMatrix(currentTreatmentsTransposeMatrix, plotIds[0], plotIds[1], entryIds[0], entryIds[1]);
		data.setUpdatedTreatmentsTransposeMatrix(updatedTreatmentsTransposeMatrix);						
		
		if (entryIds[0] != entryIds[1]){
			// Updated matrix M1			
			double[][] currentM1Matrix = data.getCurrentM1Matrix();
			System.out.println("currentM1Matrix" + Arrays.deepToString(currentM1Matrix));
			
			// NEIGHBOURHOOD DEPENDENT FUNCTION (feed in whole matrices into function A(i,j,:) <- x, so we don't need to be storing all the intermediate matrices
			double[][] updatedM1Matrix = PRepMatrixTransformations.M1M(Smatrix, updatedTreatmentsTransposeMatrix, currentM1Matrix, entryIds[0], entryIds[1]);
			System.out.println("updatedM1Matrix" + Arrays.deepToString(updatedM1Matrix));
			data.setUpdatedM1Matrix(updatedM1Matrix);				
			
			double checkM1 = 0;
			double[][] updatedM1MatrixCheck = MatrixOperations.matrixMultiplication(updatedTreatmentsTransposeMatrix, Smatrix);
			for (int i = 0; i < currentM1Matrix.length; i++){
				for (int j = 0; j < currentM1Matrix[0].length; j++){
					checkM1 = checkM1 + (updatedM1Matrix[i][j] - updatedM1MatrixCheck[i][j]);
				}
			}
			System.out.println("check M1: " + checkM1);
			
			// Updated matrix M2			
			double[][] currentM2Matrix = data.getCurrentM2Matrix();
			System.out.println("currentM2Matrix" + Arrays.deepToString(currentM2Matrix));
			
			// NEIGHBOURHOOD DEPENDENT FUNCTION (feed in whole matrices into function A(i,j,:) <- x, so we don't need to be storing all the intermediate matrices
			double[][] updatedM2Matrix = PRepMatrixTransformations.M2M(updatedTreatmentsMatrix, currentM2Matrix, updatedM1Matrix, entryIds[0], entryIds[1]);
			System.out.println("updatedM2Matrix" + Arrays.deepToString(updatedM2Matrix));
			data.setUpdatedM2Matrix(updatedM2Matrix);				

			double checkM2 = 0;
			double[][] updatedM2MatrixCheck = MatrixOperations.matrixMultiplication(updatedM1Matrix, updatedTreatmentsMatrix);
			for (int i = 0; i < currentM2Matrix.length; i++){
				for (int j = 0; j < currentM2Matrix[0].length; j++){
					checkM2 = checkM2 + (updatedM2Matrix[i][j] - updatedM2MatrixCheck[i][j]);
					System.out.println("i: " + i + " j: " + j + " diff: " + (updatedM2Matrix[i][j] - updatedM2MatrixCheck[i][j]));
				}
			}	
			System.out.println("updatedM2MatrixCheck" + Arrays.deepToString(updatedM2MatrixCheck));
			System.out.println("check M2: " + checkM2);
		
			
			// matrixAddition of matrix M2 + G^-
			double[][] updatedM3Matrix = PRepMatrixTransformations.M3M(updatedM2Matrix, data.getGTInvmatrix());
			System.out.println("M3Matrix" + Arrays.deepToString(updatedM3Matrix));

			// GENERATE ALL NECESSARY INFORMATION FOR OBJECTIVE FUNCTION
			// Can all be done with functions, requires a (square) matrix, no problem for non symmetric in this design
			double[][] M4 = MatrixOperations.matrixInverseGaussianElimination(updatedM3Matrix);		
			double[] M5 = MatrixOperations.matrixMultiplication(M4, onesVector);		
			double M6 = MatrixOperations.matrixMultiplication(onesVector, M5);		
			double M7 = MatrixOperations.matrixTrace(M4);
			// Final value
			double objectiveValue = ( 2.0*Math.pow( (numberTreatments-1) , -1.0)  )  *  ( M7  -  ( M6 / numberTreatments) );		
			return SimpleEvaluation.WITH_VALUE(objectiveValue);
		}
		else {
			// Run objective when solution is equal to previous solution, so when no permutation took place.
			
			// Updated matrix M1			
			double[][] M1 = MatrixOperations.matrixMultiplication(updatedTreatmentsTransposeMatrix, Smatrix);
			// Updated matrix M2			
			double[][] M2 = MatrixOperations.matrixMultiplication(M1, updatedTreatmentsMatrix);
			// matrixAddition of matrix M2 + G^-
			double[][] M3 = MatrixOperations.matrixAddition(M2, GTInvmatrix);
			
			// GENERATE ALL NECESSARY INFORMATION FOR OBJECTIVE FUNCTION
			// Can all be done with functions, requires a (square) matrix, no problem for non symmetric in this design
			double[][] M4 = MatrixOperations.matrixInverseGaussianElimination(M3);		
			double[] M5 = MatrixOperations.matrixMultiplication(M4, onesVector);		
			double M6 = MatrixOperations.matrixMultiplication(onesVector, M5);		
			double M7 = MatrixOperations.matrixTrace(M4);
			// Final value
			double objectiveValue = ( 2.0*Math.pow( (numberTreatments-1) , -1.0)  )  *  ( M7  -  ( M6 / numberTreatments) );		
			return SimpleEvaluation.WITH_VALUE(objectiveValue);
		}			
	}	

	public int[][] swapRowsTreatmentsMatrix(int[][] T, int plot1, int plot2, int entry1, int entry2){
		// clear both plots before setting them, so that equal entries keep their 1s
		T[plot1][entry1 - 1] = 0;
		T[plot2][entry2 - 1] = 0;

		T[plot1][entry2 - 1] = 1;
		T[plot2][entry1 - 1] = 1;

		return T;	
	} 


	public int[][] swapColumnsTreatmentsTransposeMatrix(int[][] Tt, int plot1, int plot2, int entry1, int entry2){
		// clear both plots before setting them, so that equal entries keep their 1s
		Tt[entry1 - 1][plot1] = 0;
		Tt[entry2 - 1][plot2] = 0;

		Tt[entry1 - 1][plot2] = 1;
		Tt[entry2 - 1][plot1] = 1;

		return Tt;	
	} 

}
