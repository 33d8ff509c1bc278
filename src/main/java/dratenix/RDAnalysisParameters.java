package dratenix;

// how to get default variables
public class RDAnalysisParameters extends AnalysisParameters{
	
	// BREEDYMATE TO THIS i.e. SELECT BASED ON QUALITY AND THEN SECOND PARENT PAIR TO MAXIMISE DISSIMILARITY
	
	// NEED AN OPTION TO SELECT N BEST AND THEN N MOST SIMILAR TO EXCLUDE DIVERSITY SELECTION
	
	public RDAnalysisParameters(Object analysisData) {
		
		super(analysisData);
	}
	
	public static RDAnalysisParameters createRDAnalysisParameters(Object analysisData) {
			
		return new RDAnalysisParameters(analysisData);
		
	}

	
}
