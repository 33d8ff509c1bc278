package dratenix;

public class SingleSubsetProblemParameters extends ProblemParameters{
	
	// fixed number of items in the selection
	private int fixedSubsetSize;
	
	// minimum number of items in the selection
	private int minSubsetSize;
	
	// maximum number of items in the selection
	private int maxSubsetSize;
	
	public SingleSubsetProblemParameters(Object problemdata, int fixedsubsetsize) {
		
		super(problemdata);
		
		this.setFixedSubsetSize(fixedsubsetsize);
		
	}
	
	// FACTORY METHOD FOR CREATING PARAMETERS
	public static SingleSubsetProblemParameters createSingleSubsetProblemParameters(Object problemdata, int fixedsubsetsize) {
		
		return new SingleSubsetProblemParameters(problemdata, fixedsubsetsize);
		
	}
	
	// GETTERS AND SETTERS
	public final int getFixedSubsetSize(){
		return fixedSubsetSize;
	}
	
	private void setFixedSubsetSize(int fixedsubsetsize){
		this.fixedSubsetSize = fixedsubsetsize;
	}
	
	// VARIABLE
	public SingleSubsetProblemParameters(Object problemdata, int minSubsetSize, int maxSubsetSize) {
		
		super(problemdata);
		
		this.setMinSubsetSize(minSubsetSize);
		this.setMaxSubsetSize(maxSubsetSize);
		
	}
	
	// FACTORY METHOD FOR CREATING PARAMETERS
	public static SingleSubsetProblemParameters createVariableSingleSubsetProblemParameters(Object problemdata, int[] rangeSolutionSize) {
			
		int minSubsetSize = rangeSolutionSize[0];
			
		int maxSubsetSize = rangeSolutionSize[1];
			
		return new SingleSubsetProblemParameters(problemdata, minSubsetSize, maxSubsetSize);
			
	}	
	
	// GETTERS AND SETTERS
	public final int getMinSubsetSize(){
		return minSubsetSize;
	}
	
	public final int getMaxSubsetSize(){
		return maxSubsetSize;
	}
	
	private void setMinSubsetSize(int minsubsetsize){
		this.minSubsetSize = minsubsetsize;
	}
	
	private void setMaxSubsetSize(int maxsubsetsize){
		this.maxSubsetSize = maxsubsetsize;
	}
}
