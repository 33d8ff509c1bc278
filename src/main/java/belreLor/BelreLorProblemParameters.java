package belreLor;

import dratenix.ProblemParameters;

public class BelreLorProblemParameters extends ProblemParameters {
	
	/**
	 * Constructs a new problem object, given problem data
	 */
	public BelreLorProblemParameters(Object problemdata) {
		super(problemdata);
	}
	/**
	 * Creates a new problem configuration object, given problem data
	 * 
	 * @param problemdata the specific problem data needed
	 * @return problem configuration
	 */
	public static BelreLorProblemParameters createBelreLorProblemParameters(Object problemdata) {
		return new BelreLorProblemParameters(problemdata);
	}
	
}
