/*
 * Proposes swap moves between two positions of a solution's individuals order, either one drawn at
 * random or every distinct pair. Each move stores only its two positions and changes the solution
 * through swapIndividualEntries.
 */
package belreLor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jamesframework.core.search.neigh.Move;
import org.jamesframework.core.search.neigh.Neighbourhood;

public class BelreLorNeighbourhood implements Neighbourhood<BelreLorSolution> {

	/** Random move: swap two different positions of the order */
	@Override
	public Move<BelreLorSolution> getRandomMove(BelreLorSolution solution, Random rnd) {
		int numberIndividuals = solution.getIndividuals().size();
		// With fewer than two individuals no pair exists, so null is returned in place of a move.
		if (numberIndividuals < 2) {
			return null;
		}
		int i = rnd.nextInt(numberIndividuals);
		// j is drawn from n-1 values and shifted past i, so it never equals i; for n=4, i=2, a
		// draw of 2 becomes 3.
		int j = rnd.nextInt(numberIndividuals - 1);
		if (j >= i) {
			j++;
		}
		return new BelreLorSwapMove(i, j);
	}

	/** All moves: the swap of every pair of positions */
	@Override
	public List<Move<BelreLorSolution>> getAllMoves(BelreLorSolution solution) {
		List<Move<BelreLorSolution>> moves = new ArrayList<>();
		for (int i = 0; i < solution.getIndividuals().size(); i++) {
			// j starts above i, so each unordered pair appears once: n(n-1)/2 moves, six for four
			// individuals.
			for (int j = i + 1; j < solution.getIndividuals().size(); j++) {
				moves.add(new BelreLorSwapMove(i, j));
			}
		}
		return moves;
	}

	/** Move that swaps the individuals at positions i and j */
	private static class BelreLorSwapMove implements Move<BelreLorSolution> {

		private final int i;
		private final int j;

		BelreLorSwapMove(int i, int j) {
			this.i = i;
			this.j = j;
		}

		@Override
		public void apply(BelreLorSolution solution) {
			solution.swapIndividualEntries(i, j);
		}

		@Override
		public void undo(BelreLorSolution solution) {
			// A swap is its own inverse, so undo repeats apply.
			solution.swapIndividualEntries(i, j);
		}
	}
}
