package pRep;

public class PRepMatrixTransformations {
	
	/*
	 * To calculate the updated M1 due to the last perturbation		 
	 */
	public static double[][] M1M(double[][] S, int[][] TtM, double[][] M1, int entry1, int entry2){	
		  //update necessary objects to store updated M1
		  for (int j=0; j<TtM[0].length; j++) {
			  // Only rows entry1 and entry2 are rebuilt, as the TtM row times S; M1 is changed in
			  // place and returned.
			  M1[entry1-1][j] = 0; //-1 due to R index start from 1, not 0
			  M1[entry2-1][j] = 0; //-1 due to R index start from 1, not 0
			  for (int k=0; k<S.length; k++) {
			      M1[entry1-1][j] = M1[entry1-1][j] + TtM[entry1-1][k]*S[k][j]; //-1 due to R index start from 1, not 0
			      M1[entry2-1][j] = M1[entry2-1][j] + TtM[entry2-1][k]*S[k][j]; //-1 due to R index start from 1, not 0
			  }
		  }
		return M1;
	}
	
	/*
	 * To calculate the updated M2 due to the last perturbation		 
	 */
	public static double[][] M2M(int[][] TM, double[][] currentM2Matrix, double[][] updatedM1Matrix, int entry1, int entry2){	
		//update necessary objects to store updated M2
		double[][] M2M = currentM2Matrix; //entries outside the rows and columns of entry1 and entry2 do not change
		
		  // Works on the passed M2 array itself, rebuilding only columns entry1 and entry2 from
		  // updated M1 times TM.
		  for (int i=0; i<TM[0].length; i++) {
		      M2M[i][entry1-1] = 0; 
		      M2M[i][entry2-1] = 0; 
		      for (int k=0; k<TM.length; k++) {
		    	  M2M[i][entry1-1] = M2M[i][entry1-1] + updatedM1Matrix[i][k]*TM[k][entry1-1]; 
		    	  M2M[i][entry2-1] = M2M[i][entry2-1] + updatedM1Matrix[i][k]*TM[k][entry2-1];
		      }
		      // Copying each new column entry into the matching row keeps M2M symmetric.
		      M2M[entry1-1][i] = M2M[i][entry1-1];  
		      M2M[entry2-1][i] = M2M[i][entry2-1];  
	      }
		return M2M;
	}
	
	/*
	 * To calculate the updated M3 due to the last perturbation		 
	 */
	public static double[][] M3M(double[][] M2, double[][] G){	
		// Only the diagonal of G is added, e.g. M2[0][0]=2 and G[0][0]=0.5 give M3[0][0]=2.5.
		double[][] M3 = new double[M2.length][];
		for (int i=0; i<M2.length; i++) {
			M3[i] = M2[i].clone(); //M2 itself is stored in PRepData and stays as it is
			//update M3 diagonal entries
			M3[i][i] = M2[i][i] + G[i][i];
		}
		return M3;
	}
}
