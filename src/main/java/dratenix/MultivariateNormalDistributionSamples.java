/*
 * Draws a fixed batch of points from a multivariate normal distribution once, at construction, and
 * stores them keyed by index 0 to numberSamples-1. Later calls to getSample therefore return the
 * same draws each time rather than fresh ones.
 */
package dratenix;

import java.util.HashMap;

import org.apache.commons.math3.distribution.MultivariateNormalDistribution;

public class MultivariateNormalDistributionSamples {
	
	double[] crossMeans;
	
	double[][] crossCovariance;
	
	int numberSamples;
	
	HashMap<Integer, double[]> samplesSet = new HashMap<>();
	
	public MultivariateNormalDistributionSamples(double[] crossMeans, double[][] crossCovariance, int numberSamples) {
		
		// initialise a multivariate normal distribution sampler with number of samples
		MultivariateNormalDistribution distribution = new MultivariateNormalDistribution(crossMeans, crossCovariance);
		
		// A zero or negative numberSamples skips the loop and leaves the map empty.
		for (int s = 0; s < numberSamples; s++) {
			
			double[] currentSample = distribution.sample();
			
			samplesSet.put(s, currentSample);
		}
		
		this.crossMeans = crossMeans;
		
		this.crossCovariance = crossCovariance;
		
		this.numberSamples = numberSamples;
			
	}
	
	public double[] getSample(int s) {
		
		// Returns null for any index outside 0 to numberSamples-1.
		return samplesSet.get(s);
		
	}

}
