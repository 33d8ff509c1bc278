/*
 * Move that swaps two plots' entries of a solution; undo repeats the swap, since swapping twice
 * restores the order.
 */
package pRep;

import org.jamesframework.core.search.neigh.Move;

public class PRepSolutionMove implements Move<PRepSolution> {

	// the two plots whose entries are swapped
	private final int plot1;
	private final int plot2;
	
	public PRepSolutionMove(int plot1, int plot2) {
		this.plot1 = plot1;
		this.plot2 = plot2;
	}
	
	@Override
	public void apply(PRepSolution solution) {
		solution.swapPlots(plot1, plot2);
	}
	
	@Override
	public void undo(PRepSolution solution) {
		solution.swapPlots(plot1, plot2);
	}
}
