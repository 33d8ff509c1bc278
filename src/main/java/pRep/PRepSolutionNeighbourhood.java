package pRep;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jamesframework.core.search.neigh.Move;
import org.jamesframework.core.search.neigh.Neighbourhood;

/**
 * Each move swaps two plots inside one block, and one of them holds a replicated entry. Every
 * entry therefore stays in the block it started in.
 */
public class PRepSolutionNeighbourhood implements Neighbourhood<PRepSolution> {
	
	// Neighbourhood rule:
	// 1. a random block is selected;
	// 2. a random replicated entry in that block is selected;
	// 3. another random entry in that block is selected;
	// 4. within that block, the random replicated entry and random other entry are swapped.
	
	// Problem data kept here instead of within the move generator
	private int numberBlocks;
	private int numberPlotsBlock;
	private List<int[]> blockReplicatedEntries;
	private double[] blockSelectionProbabilities;

	
	public PRepSolutionNeighbourhood(PRepData problemData) {
		
		numberBlocks = problemData.getNumberBlocks();
		numberPlotsBlock = problemData.getNumberPlotsBlock();
		blockReplicatedEntries = problemData.getReplicatedEntriesBlock();
		blockSelectionProbabilities = problemData.getBlockSelectionProbabilities();				
		
	}

	
	@Override
	public Move<PRepSolution> getRandomMove(PRepSolution solution, Random rnd) {
		
		// Solution contains a list of entries indicating where what entry is
		List<Integer> currentSolution =  solution.getEntries();
		
		// Randomly select one block according to block selection probabilities, ensuring blocks with more entries are more likely to be permuted
		double p = rnd.nextDouble();
		// This is roulette selection over 1-based block numbers. The loop also stops at the last
		// block, so probabilities summing slightly below 1 still pick a block. E.g. probabilities
		// 0.4, 0.1, 0.1, 0.4 and p = 0.55 give running sums 0.4, 0.5, 0.6, so block 3 is chosen.
		int selectedBlock = 1;
		double cumulativeProbability = blockSelectionProbabilities[0];
		while ((p > cumulativeProbability) && (selectedBlock != numberBlocks)) {
			selectedBlock = selectedBlock + 1;
			cumulativeProbability = cumulativeProbability + blockSelectionProbabilities[selectedBlock - 1];
		}

		// Create a substring of the current solution only containing the selected block
		List<Integer> currentBlockSubstring = getSolutionSubstringBlock(selectedBlock, currentSolution);

		// Randomly select two entries within that block, one replicated
		int[] thisBlockReplicatedEntries = blockReplicatedEntries.get(selectedBlock - 1);
		// The selected block must hold at least one replicated entry, because nextInt(0) throws
		// IllegalArgumentException.
		int randomEntryPosition1 = rnd.nextInt(thisBlockReplicatedEntries.length);
		int randomReplicatedEntry = thisBlockReplicatedEntries[randomEntryPosition1];

		// Select random other position, but not the replicated entry position
		int randomEntryPosition2 = rnd.nextInt(numberPlotsBlock);
		// Redraws until the position differs from the first position of the replicated entry in
		// the block. A block of only one plot would never leave this loop.
		while (currentBlockSubstring.indexOf(randomReplicatedEntry) == randomEntryPosition2) {
			randomEntryPosition2 = rnd.nextInt(numberPlotsBlock);
		}
		int randomOtherEntry = currentBlockSubstring.get(randomEntryPosition2);
	    
	    // Return the swapped plots as objects so they can be retrieved later
		int[] plotIds = getPlotIdsFromBlockEntryIds(selectedBlock, currentBlockSubstring, randomReplicatedEntry, randomOtherEntry);
		// The swapped plots are recorded on the solution before the move is applied.
		solution.setCurrentSwappedPlots(plotIds);
		
		return new PRepSolutionMove(plotIds[0], plotIds[1]);
	}


	@Override
	public List<Move<PRepSolution>> getAllMoves(PRepSolution solution) {
		
		List<Move<PRepSolution>> feasibleMoves = new ArrayList<>();

		return feasibleMoves;
	}
		
	
	public List<Integer> getSolutionSubstringBlock(int blockNumber, List<Integer> solution) {
		// Block b covers positions (b-1)*n up to b*n exclusive, so with 4 plots per block, block 2
		// is positions 4 to 7. subList gives a view backed by the solution list, not a copy.
		List<Integer> selectedBlockSubstring = solution.subList((blockNumber - 1) * numberPlotsBlock, (blockNumber) * numberPlotsBlock);	

		return(selectedBlockSubstring);
	}
	

	public int[] getPlotIdsFromBlockEntryIds(int blockNumber, List<Integer> blockSubstring, int blockEntryId1, int blockEntryId2) {
		
		int[] plotIds = new int[2];
		// Turns positions within the block into global plot ids. Block 3 with 4 plots starts at 8,
		// so index 1 in the block becomes plot 9. indexOf always takes the first occurrence of
		// each entry.
		int firstBlockPlotId = ((blockNumber - 1) * numberPlotsBlock);

		// First element in substring is equal to first element current block
		plotIds[0] = firstBlockPlotId + blockSubstring.indexOf(blockEntryId1);
		plotIds[1] = firstBlockPlotId + blockSubstring.indexOf(blockEntryId2);
		
		return(plotIds);
	}
	
	
}
