package dratenix;

// how to get default variables
public class RDSearchParameters extends SearchParameters{
	
	// File input for the parameters or just inputs from command line params program
	
	// parameters need to be "easy" but adjustable for the user e.g. not too technical and realistic
	
	// ASK ABOUT BREEDYMATING TO THIS CLASS TO AVOID THE BIG PROBLEM
	
	// MIGHT BE EASIER TO HAVE THE PARAMETERS IN A FILE AND INSTANTIATE THEM WITHIN THE CLASS !!!
	// NEED A CLASS TO FIND OUT THE STRUCTURE OF POPULATION ?
	
	// SHOULD BE GITHUB-ABLE ?? some of these variables might not be appropriate here! ADAPT !!!
	// e.g. InitialPopulation can quite easily be an option
        
        // maybe think of the pareto type with search control parameters and inputs ...

	// constructor
	public RDSearchParameters(Object searchData) {
		
		super(searchData);	
	} 
	// FACTORY METHOD FOR CREATING PARAMETERS
	public static RDSearchParameters createRDSearchParameters(Object searchData) {
			
		return new RDSearchParameters(searchData);
		
	}

	
}
