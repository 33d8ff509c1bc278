package dratenix;

// how to get default variables
public class SearchParameters {
	
	// File input for the parameters or just inputs from command line params program
	
	// parameters need to be "easy" but adjustable for the user e.g. not too technical and realistic
	
	// Maximum search time
    private int maximumSearchTime;
	
	// MIGHT BE EASIER TO HAVE THE PARAMETERS IN A FILE AND INSTANTIATE THEM WITHIN THE CLASS !!!
	// NEED A CLASS TO FIND OUT THE STRUCTURE OF POPULATION ?
    
    
	// SHOULD BE GITHUB-ABLE ?? some of these variables might not be appropriate here! ADAPT !!!
	// e.g. InitialPopulation can quite easily be an option
	
		// Maximum runtime without improvement
		private int timeWithoutImprovement;
		
		// Maximum number of iterations
		private int maximumNumberSteps;
		
		private Object searchData;
		
		// constructor for search time parameters
		public SearchParameters(int maximumSearchTime, int timeWithoutImprovement, int maximumNumberSteps) {
			
			this.maximumSearchTime = maximumSearchTime;
			this.timeWithoutImprovement = timeWithoutImprovement;
			this.maximumNumberSteps = maximumNumberSteps;
		}
		
		// FACTORY METHOD FOR CREATING PARAMETERS
		public static SearchParameters createSearchParameters(int maximumSearchTime, int timeWithoutImprovement, int maximumNumberSteps) {
			
			return new SearchParameters(maximumSearchTime, timeWithoutImprovement, maximumNumberSteps);
			
		}
		
		// GETTERS AND SETTERS
		public int getMaximumSearchTime(){
			return maximumSearchTime;
		}
		
		
		public int getTimeWithoutImprovement(){
			return timeWithoutImprovement;
		}
		
		
		public int getMaximumNumberSteps(){
			return maximumNumberSteps;
		}
		
		
		// constructor
	public SearchParameters(Object searchData) {
		
		this.setSearchData(searchData);
		
		
	} 
	
	public final Object getSearchData() {
	    
		return searchData;
	    
	}
	
    protected final void setSearchData(Object searchData) {
    	
       this.searchData = searchData;
       
    }
}
