package dratenix;

// to add based on optimisation algorithm?
public class PTAnalysisParameters extends AnalysisParameters {

	// PUT BETA PARAMETERS ONLY AND FIND EQUIVALENCE FUNCTION TO TAKE AS INPUT FOR BOTH ?
	
	// Number of different sets of parameter runs for testing
	// Beta schedule
	// Beta proportion
	
	private double[][] analysisParameters;
	
	// EVALUATION CONTROL PARAMETERS
	// Maximum evaluations
	
	// OPTIMISATION CONTROL PARAMETERS
	// Lower Temperature
	// Proportion of Hot replica 

	public PTAnalysisParameters(Object analysisData, double[][] analysisParameters) {
		
		super(analysisData);
		setPTAnalysisParameters(analysisParameters);	
	}
	
	public static PTAnalysisParameters createPTAnalysisParameters(Object analysisData,
			double[][] analysisParameters) {
		
		return new PTAnalysisParameters(analysisData, analysisParameters);
	}
	
	// get and set the analysis parameters
    public double[][] getPTAnalysisParameters() {
        return analysisParameters;
    }

    public void setPTAnalysisParameters(double[][] analysisParameters) {
        this.analysisParameters = analysisParameters;
    }

}
