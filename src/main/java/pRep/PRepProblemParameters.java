package pRep;

import dratenix.ProblemParameters;

public class PRepProblemParameters extends ProblemParameters {

	
	// Construct new PRep problem data based on prior constructed pRepDATA class
	public PRepProblemParameters(Object problemdata) {
		super(problemdata);
	}
			
	
	public static PRepProblemParameters createPRepProblemParameters(Object problemdata) {		
		return new PRepProblemParameters(problemdata);		
	}
	
	

}
