package pRep;

import dratenix.MatrixOperations;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent Plot Repetition Designs problem data
 */
public class PRepData {
	/**
	 * replicatedTreatmentIds - IDs of replicated treatments (start from 1 in R)
	 * unreplicatedTreatmentIds - IDs of unreplicated treatments (start from 1 in R)
	 * blockReplicatedEntriesCounts - list of number of replicated entries per block
	 * initialDesignTable: columns 1,2,3 are indicators for block, row, and column positions, and column 4 is initial treatments IDs (start from 1 in R)
	 * Smatrix: matrix S from analysis
	 * GTInvmatrix: matrix G in analysis
	 */
	
	//initialise problem data
	private int[] replicatedTreatmentIds; 
	private int[] unreplicatedTreatmentIds; 
	private int[] blockReplicatedEntriesCounts; 
	private double[][] initialDesignTable; 
	private double[][] Smatrix; 
	private double[][] GTInvmatrix;
	
	//other necessary parameters
	private int[] onesVector; 
	private int[][] treatmentsMatrix;
	private int[][] treatmentsTransposeMatrix;
	private double[][] M1Matrix;
	private double[][] M2Matrix;

	/**
	 * Constructor of PRepData
	 * 
	 * @param replicatedTreatmentIds list of IDs of treatments to be replicated (from 1 in R)
	 * @param unreplicatedTreatmentIds 
	 * @param blockReplicatedEntriesCounts list of number of replicated entries per block
	 * @param initialDesignTable matrix with entry IDs (from 1 in R) and corresponding block, row, and column positions
	 * @param Smatrix from the analysis
	 * @param GTInvmatrix from the analysis
	 */
	public PRepData(int[] replicatedTreatmentIds, int[] unreplicatedTreatmentIds, 
		int[] blockReplicatedEntriesCounts, double[][] initialDesignTable, 
		double[][] Smatrix, double[][] GTInvmatrix) {
		this.replicatedTreatmentIds = replicatedTreatmentIds;
		this.unreplicatedTreatmentIds = unreplicatedTreatmentIds;
		this.blockReplicatedEntriesCounts = blockReplicatedEntriesCounts; 
		this.initialDesignTable = initialDesignTable;
		this.Smatrix = Smatrix;
		this.GTInvmatrix = GTInvmatrix;
		
		//later used to compute each replicated treatment's response score across all plots 
		int[] onesVector = new int[getNumberTreatmentsTotal()];
		for(int t=0; t < getNumberTreatmentsTotal(); t++) {
			onesVector[t] = 1;
		}
		this.onesVector = onesVector;
        
        //establish the matrices T, T^T, M1 and M2 in the analysis based on the initial design table
        List<Integer> initialEntries = new ArrayList<>();
        for(int i=0; i < getNumberPlotsTotal(); i++) {
        	initialEntries.add((int)getInitialDesignTable()[i][3]);
        }
        setCurrentDesign(initialEntries);
	}
	
	/*
	 * Make T, T^T, M1 and M2 describe the design with the given entry IDs per plot (start from 1 in R):
	 * they are rebuilt if the current T describes another design
	 */
	public void setCurrentDesign(List<Integer> entries) {
		boolean describesDesign = treatmentsMatrix != null;
		for(int i=0; i < getNumberPlotsTotal() && describesDesign; i++) {
			describesDesign = treatmentsMatrix[i][entries.get(i)-1] == 1; //-1 due to R index start from 1, not 0
		}
		if(describesDesign) {
			return;
		}
		
		//establish the matrix T in the analysis based on the design
		int[][] treatmentsMatrix = new int[getNumberPlotsTotal()][getNumberTreatmentsTotal()];
		for(int i=0; i < getNumberPlotsTotal(); i++) {
			treatmentsMatrix[i][entries.get(i)-1] = 1; //-1 due to R index start from 1, not 0
		}
		this.treatmentsMatrix = treatmentsMatrix;
		
		//Fisher information matrix M in the analysis based on the design
		this.treatmentsTransposeMatrix = MatrixOperations.matrixTranspose(treatmentsMatrix);
		this.M1Matrix = MatrixOperations.matrixMultiplication(treatmentsTransposeMatrix, Smatrix);
		this.M2Matrix = MatrixOperations.matrixMultiplication(M1Matrix, treatmentsMatrix);
	}
	
	/**
	 * Public factory method for PRepData
	 * 
	 * @param replicatedTreatmentIds
	 * @param unreplicatedTreatmentIds
	 * @param blockReplicatedEntriesCounts
	 * @param initialDesignTable
	 * @param Smatrix from the analysis
	 * @param GTInvmatrix from the analysis
	 */
	public static PRepData createPRepData(int[] replicatedTreatmentIds, int[] unreplicatedTreatmentIds, 
			int[] blockReplicatedEntriesCounts, double[][] initialDesignTable, 
			double[][] Smatrix, double[][] GTInvmatrix) {
		return new PRepData(replicatedTreatmentIds, unreplicatedTreatmentIds, blockReplicatedEntriesCounts, 
				initialDesignTable, Smatrix, GTInvmatrix);
	}
	
	public int getNumberPlotsTotal() {
		int numberPlotsTotal = 2*replicatedTreatmentIds.length + unreplicatedTreatmentIds.length;
		return numberPlotsTotal;
	}
	
	public int getNumberBlocks() {
		int numberBlocks = blockReplicatedEntriesCounts.length;
		return numberBlocks;
	}
	
	public int getNumberPlotsBlock() {
		int numberPlotsBlock = getNumberPlotsTotal()/getNumberBlocks();
		return numberPlotsBlock;
	}
	
	public int[] getReplicatedTreatmentIds() {
		return replicatedTreatmentIds;
	}
	
	public int[] getUnreplicatedTreatmentIds() {
		return unreplicatedTreatmentIds;
	}
	
	public int getNumberTreatmentsTotal() {
		int numberTreatmentsTotal = getUnreplicatedTreatmentIds().length + getReplicatedTreatmentIds().length;
		return numberTreatmentsTotal;
	}
	
	public int[] getBlockReplicatedEntriesCounts() {
		return blockReplicatedEntriesCounts;
	}
	
	public double[][] getInitialDesignTable() {
		return initialDesignTable;
	}
	
	public double[][] getSmatrix() {
		return Smatrix;
	}
	
	public double[][] getGTInvmatrix() {
		return GTInvmatrix;
	}
	
	/*
	 * Get a list of blocks, each containing a list of replicated entries IDs that can be placed on that block
	 */
	public List<int[]> getReplicatedEntriesBlock(){
		List<int[]> replicatedEntriesBlock = new ArrayList<int[]>();
		
		int[] replicatedEntries = getReplicatedTreatmentIds();
		
		for (int b=0; b<getNumberBlocks(); b++) {
			int[] blockEntries = new int[getBlockReplicatedEntriesCounts()[b]]; //number of entries can be varied
			
			
			//Add replicated treatments IDs on that block
			int slotCount = 0; //number of replicated treatments at that block and hence the number of slots filled in blockEntries
			int firstEntry = b*getNumberPlotsBlock(); //ID of first entry at that block
		
			for (int i=0; i<getNumberPlotsBlock(); i++) {
				for (int r=0; r<replicatedEntries.length; r++) {
					if (getInitialDesignTable()[firstEntry+i][3]==replicatedEntries[r]) {
						
						//Add the replicated treatment to that block
						blockEntries[slotCount] = replicatedEntries[r];
						slotCount++;
					}
				}
			}
			
			replicatedEntriesBlock.add(b, blockEntries);
		}
		
		return replicatedEntriesBlock;	
	}
	
	/*
	 * Get the probability of each block being selected in the algorithm
	 */
	public double[] getBlockSelectionProbabilities() {
		double[] blockSelectionProbabilities = new double[getNumberBlocks()];
		for (int b=0; b<getNumberBlocks(); b++) {
			blockSelectionProbabilities[b] = blockReplicatedEntriesCounts[b]*Math.pow(2*getReplicatedTreatmentIds().length, -1);		
		}
		return blockSelectionProbabilities;
	}
	
	/*
	 * For calculating vector D (i.e. - diag(TDT^T)) used in objective function calculations
	 */
	public int[] getOnesVector() {
		return onesVector;
	}
	
	/*
	 * Replace the matrix T with the updated T-matrix of the new initial design due to last perturbation 
	 */
	public void setUpdatedTreatmentsMatrix(int[][] updatedTreatmentsMatrix) {
        this.treatmentsMatrix = updatedTreatmentsMatrix;
	}
	public int[][] getCurrentTreatmentsMatrix() {
        return treatmentsMatrix;
	}
	
	/*
	 * Replace the matrix T^T with the updated T^T of the new initial design due to last perturbation 
	 */
	public void setUpdatedTreatmentsTransposeMatrix(int[][] treatmentsTransposeMatrix) {
        this.treatmentsTransposeMatrix = treatmentsTransposeMatrix;
	}
	public int[][] getCurrentTreatmentsTransposeMatrix() {
        return treatmentsTransposeMatrix;
	}
	
	/*
	 * Replace the matrix M1 in M = TS(T^T) with the updated M1 of the new initial design due to last perturbation 
	 */
	public void setUpdatedM1Matrix(double[][] M1Matrix) {
        this.M1Matrix =  M1Matrix;
	}
	public double[][] getCurrentM1Matrix() {
        return M1Matrix;
	}
	
	/*
	 * Replace the matrix M2 in M = TS(T^T) with the updated M2 of the new initial design due to last perturbation 
	 */
	public void setUpdatedM2Matrix(double[][] M2Matrix) {
        this.M2Matrix =  M2Matrix;
	}
	public double[][] getCurrentM2Matrix() {
        return M2Matrix;
	}
	
	/*
	 * Get the entries IDs from the solution as part of the final initial design 
	 */
	public int[] getPRepEntries(List<Integer> entries) {
		int[] entriesSolution = new int[entries.size()];
		
		for (int i=0; i<entries.size(); i++) {
			entriesSolution[i] = entries.get(i);
		}
		
		return entriesSolution;
	}
}
