package dratenix;

import org.junit.Before;
import org.junit.Test;

public class MultivariateNormalDistributionProbability {
	
	private MultivariateNormalDistributionSamples samplesSet;
	
	// maybe add these objects to a single parameter object
	
	/**
	 * Y - F(Z|S) = GAMMA
	 * N >= -log(1 - P) / -log(1 - 1/M)
	 * M = N 1/(1- (1 - P)^(1/N))
	 */
	
	// SHOULD I USE THE FIXED POPULATION SIZE N OR UNKNOWN ???
	private double targetSTGeneticGain = 0.05;
	
	private int[] traitsMaximisation = {1,1}; // 1 - maximise, -1 - minimise i.e. 30-d or -d+30
	
	private double[] traitSubObjectiveWeights = {0.6,0.4};
	
	double[] populationTraitMeans = {40, 30};
	
	@Before
	public void setUp() {
		
		double[] crossMeans = {40.5,31.0};
		
		// covariance with 0.707 between products of bred crosses
		double[][] crossCovariance = new double[2][2];		
		
		crossCovariance[0][0] = 1.0;
		crossCovariance[0][1] = 0.707;
		
		crossCovariance[1][0] = 0.707;
		crossCovariance[1][1] = 2.0;
		
		int numberSamples = 50000;
		
		this.samplesSet = new MultivariateNormalDistributionSamples (crossMeans, crossCovariance, numberSamples);
		
	}
	
	@Test
	public void testProcess() throws FactoryException {
		
		int numberSamples = samplesSet.numberSamples;
		int numberEliteIndividuals = 0;
		
		for (int s = 0; s < numberSamples; s++) {
			
			double[] currentSample = samplesSet.getSample(s);
			
			double gammaPotential = 0;
			
			for (int t = 0; t < traitSubObjectiveWeights.length;  t++) {
				
				// if the assumption of at least on recurrent parent has returned 0, the assumed mid parent trait value has to be adjusted to value close to 0
				if (populationTraitMeans[t] == 0) {
					populationTraitMeans[t] = 0.0000000001;
				}
				
				if (traitsMaximisation[t] == 1) {
					
					gammaPotential += traitSubObjectiveWeights[t] * ((currentSample[t] - populationTraitMeans[t]) / (Math.abs(populationTraitMeans[t])));
					
				} else {
					
					gammaPotential -= traitSubObjectiveWeights[t] * ((currentSample[t] - populationTraitMeans[t]) / (Math.abs(populationTraitMeans[t])));
				}
					
			}
						
			double gammaDistance = gammaPotential - targetSTGeneticGain;
				
			if (gammaDistance > 0) {
					
				numberEliteIndividuals += 1;
				
			}	
		}
		
		System.out.println((double) (numberEliteIndividuals) / numberSamples);
			
	}	
}
