/*
 * Contract for a multivariate distribution: density, reseeding, dimension, and single or batch
 * sampling.
 */
package dratenix;

public interface MultivariateRealDistribution  {
    double density(double[] point);

    void reseedRandomGenerator(long seed);

    int getDimension();

    double[] sample();

    double[][] sample(int sampleSize);
}
