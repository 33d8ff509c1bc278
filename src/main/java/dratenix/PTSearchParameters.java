/*
 * Holds the settings for a temperature-based search: the search data passed to the parent class, a
 * processor count, and the two ends of the temperature range. The setters are private, so values
 * are fixed once the constructor or the static factory has built the object.
 */
package dratenix;

public class PTSearchParameters extends SearchParameters{
		
	private int numberProcessors;
	
	private double finalTemperature; // lower temperature
	
	private double initialTemperature; // higher temperature
	
	// USE THIS TO ADJUST THE BETA SCHEDULE OF THE REPLICAS

	public PTSearchParameters(Object searchData, int numberProcessors, double finalTemperature, double initialTemperature) {

		// Java requires the parent constructor to run before the field setters.
		super(searchData);
		setNumberProcessors(numberProcessors);
		setFinalTemperature(finalTemperature);
		setInitialTemperature(initialTemperature);

	}
	
	// FACTORY METHOD FOR CREATING PARAMETERS
		public static PTSearchParameters createPTSearchParameters(Object searchData, int numberProcessors, double finalTemperature, double initialTemperature) {
			
			// Forwards all four arguments unchanged, so values are stored exactly as given,
			// without range checks.
			return new PTSearchParameters(searchData, numberProcessors, finalTemperature, initialTemperature);
			
		}
		
		// GETTERS AND SETTERS
		public int getNumberProcessors() {
			return numberProcessors;
		}
		
		public double getFinalTemperature() {
			return finalTemperature;
		}
		
		public double getInitialTemperature() {
			return initialTemperature;
		}
		
		/**
		 * Private, so each field is written only during construction.
		 */
		private void setNumberProcessors(int numberProcessors) {
			this.numberProcessors = numberProcessors;
		}
		
		private void setFinalTemperature(double finalTemperature) {
			this.finalTemperature = finalTemperature;
		}
		
		private void setInitialTemperature(double initialTemperature) {
			this.initialTemperature = initialTemperature;
		}

}
