package dratenix;

// a class containing a list of problem specific parameters i.e. for problems relating to breeding applications

public class ProblemParameters {
	
	public Object problemData;
	
	public ProblemParameters(Object problemdata) {
		
		this.setProblemData(problemdata);
				
	}

	public final Object getProblemData(){
		    return problemData;
	}
	    
	public void setProblemData(Object problemdata) {
		   
	   this.problemData = problemdata;

	}
	
}
