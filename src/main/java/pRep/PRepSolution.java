/*
 * Holds a candidate answer as an integer list whose positions (plots) can be swapped, with
 * copying, equality and hashing all based on that list. The last swapped plot pair and its entries
 * sit in static arrays that every instance shares.
 */
package pRep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jamesframework.core.problems.sol.Solution;

public class PRepSolution extends Solution {

	// Encode solution as permutation of integers
	private List<Integer> entries; 
	/**
	 * Set by reference, not copied, so later changes to the caller's array show here.
	 */
	public static int[] swappedPlots = new int[2]; // until a move is drawn: plot 0 swapped with itself
	public static int[] swappedEntries = new int[2];
	public Object solutionObject;
	
	public PRepSolution(List<Integer> entries) {
		this.entries = entries;
	}
	
		
	public List<Integer> getEntries(){
		return entries;
	}
	
	
	public void swapPlots(int i, int j){
		Collections.swap(entries, i, j);
	}
	
	
	@Override
	public PRepSolution copy() {
		// Uses a fresh list, so swaps on the copy leave this solution unchanged.
		return new PRepSolution(new ArrayList<>(entries));
	}

	
	@Override
	public boolean equals(Object object) {
		
		if (object==null) {
			
            return false;
            
		}
		
		if (getClass() != object.getClass()) {
			
            return false;
            
		}
		
		PRepSolution other = (PRepSolution) object;
        
        return Objects.equals(entries, other.entries); 
        
    } 
	

	@Override
	public int hashCode() {
		
		return Objects.hashCode(entries); 

	}
	
	
	public int[] getCurrentSwappedPlots(){
		return swappedPlots;
	}

	
	/**
	 * Example: entries [5,7,9] swapped at plots {0,2} become [9,7,5], and reading them in reverse
	 * yields {5,9}, the entries before the swap. Returns the shared array, which each call
	 * overwrites.
	 */
	public int[] getCurrentSwappedEntries(){

		// NOTE: THESE ARE IN REVERSE ORDER: the first entry is taken from the second plot and vice versa
		swappedEntries[0] = entries.get(swappedPlots[1]);
		swappedEntries[1] = entries.get(swappedPlots[0]);

		return swappedEntries;
	}

	

	public void setCurrentSwappedPlots(int[] entriesPair){
		swappedPlots = entriesPair;
	}

	
	/**
	 * Entries stay null here, and equals and hashCode accept that.
	 */
	public PRepSolution(Object solutionObject) {
		setSolutionObject(solutionObject);
	}
	
	
	public final Object getSolutionObject() {
		return solutionObject;
	}


	public void setSolutionObject(Object solutionObject) {	
		this.solutionObject = solutionObject;
	}

	
}
