package dratenix;

/**
 * This class is a parameter interface for the metabolites subset problem's search data. It contains parameters necessary for a simulated annealing search on MultiSubsetProblem, including the initial temperature.
 */
public class MSSearchParameters extends SearchParameters {
    
    private double initialTemperature;
    
    public MSSearchParameters(Object searchData, double initialTemperature) {
        super(searchData);
        this.setInitialTemperature(initialTemperature);
    }

    public static MSSearchParameters createMSSearchParameters(Object searchData, double initialTemperature) {
        return new MSSearchParameters(searchData, initialTemperature);
    }

    /**
     * Return the specified initial temperature of this search.
     *
     * @return the initial temperature for a simulated annealing search.
     */
    public double getInitialTemperature() {
        return this.initialTemperature;
    }

    /**
     * Sets the initial temperature.
     * @param initialTemperature the initial temperature of this search.
     */
    private void setInitialTemperature(double initialTemperature) {
        this.initialTemperature = initialTemperature;
    }
}
