package dratenix;

/**
 * This class is a parameter interface for the metabolites subset problem's analysis parameters. It contains any metadata that is necessary for the analysis.
 */
public class MSAnalysisParameters extends AnalysisParameters {
    
    private double[] analysisParameters;
    
    public MSAnalysisParameters(Object analysisData,double[] analysisParameters) {
        super(analysisData);
        this.setMSAnalysisParameters(analysisParameters);   
    }
    
    public static MSAnalysisParameters createMSAnalysisParameters(Object analysisData, double[] analysisParameters){
          return new MSAnalysisParameters(analysisData,analysisParameters);
    }
   
    public double[] getMSAnalysisParameters() {
        return this.analysisParameters;
    }
    
    public void setMSAnalysisParameters(double[] analysisParameters){
        this.analysisParameters = analysisParameters;
    }
    
}
