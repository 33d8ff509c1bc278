package alreVia;

import java.util.HashMap;

public class AlreViaMain {

    private double targetSTGeneticGain;
    private int[] traitsMaximisation;
    private double[] traitSubObjectiveWeights;
    private double[] populationTraitMeans;
    private double[][] distributionSamples;
    public HashMap<Integer, double[]> samplesSet = new HashMap<>();

    public AlreViaMain(double targetSTGeneticGain, int[] traitsMaximisation,
            double[] traitSubObjectiveWeights, double[] populationTraitMeans, double[][] distributionSamples) {

        for (int s = 0; s < distributionSamples.length; s++) {
            double currentSample[] = distributionSamples[s];
            samplesSet.put(s, currentSample);
        }

        // Initialise the attibutes
        this.targetSTGeneticGain = targetSTGeneticGain;
        this.traitsMaximisation = traitsMaximisation;
        this.traitSubObjectiveWeights = traitSubObjectiveWeights;
        this.populationTraitMeans = populationTraitMeans;
        this.distributionSamples = distributionSamples;

    }

    public static AlreViaMain createCrossingCombinationsPopulationSizes(double targetSTGeneticGain, int[] traitsMaximisation,
            double[] traitSubObjectiveWeights, double[] populationTraitMeans, double[][] distributionSamples) {

        return new AlreViaMain(targetSTGeneticGain, traitsMaximisation,
                traitSubObjectiveWeights, populationTraitMeans, distributionSamples);
    }

    public double getCrossingCombinationSTGeneticContribution() {

        int numberSamples = distributionSamples.length;
        int numberEliteIndividuals = 0;
        for (int s = 0; s < numberSamples; s++) {

            double currentSample[] = samplesSet.get(s);

            // If the sample belong to the elite side of the selection differential, 
            // then number of elite individuals is incremented by 1.
            double gammaPotential = 0;
            for (int t = 0; t < traitSubObjectiveWeights.length; t++) {

                if (populationTraitMeans[t] == 0) {
                    populationTraitMeans[t] = 0.0000000001;
                }

                // Add the contribution of a given trait to the genetic gain 
                // potential if maximising the trait
                if (traitsMaximisation[t] == 1) {
                    gammaPotential += traitSubObjectiveWeights[t] * ((currentSample[t] - populationTraitMeans[t]) / Math.abs(populationTraitMeans[t]));
                } else {

                    // Subtract the contribution of a given trait to the genetic 
                    // gain potential if minimising the trait
                    gammaPotential -= traitSubObjectiveWeights[t] * ((currentSample[t] - populationTraitMeans[t]) / Math.abs(populationTraitMeans[t]));
                }
            }

            // If the currentSample genetic gain potential is higher than the
            // short-term gain as input requirement, then count the sample as
            // one belonging to the elite group. 
            double gammaDistance = gammaPotential - targetSTGeneticGain;
            if (gammaDistance > 0) {
                numberEliteIndividuals++;
            }
        }

        return (double) numberEliteIndividuals / numberSamples;
    }

}
