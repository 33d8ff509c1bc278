package dratenix;

import org.jamesframework.core.exceptions.SolutionModificationException;
import org.jamesframework.core.search.neigh.Move;

/**
 * Swap move. Swaps a data ID selected to one subset with a data ID selected to another subset.
 */
public class MultiSubsetSwapMove implements Move<MultiSubsetSolution> {

    private final int id1, id2;

    /**
     * Creates a new swap move for subset solutions. It is not allowed to swap
     * an entity with itself.
     *
     * @param id1 ID of the first entity
     * @param id2 ID of the second entity
     * @throws IllegalArgumentException if both IDs are equal
     */
    public MultiSubsetSwapMove(int id1, int id2) {
        if (id1 == id2) {
            throw new IllegalArgumentException("Error while creating swap move: added and deleted ID can not be equal.");
        }
        this.id1 = id1;
        this.id2 = id2;
    }

    @Override
    public void apply(MultiSubsetSolution solution) {
        if (!solution.swap(id1, id2)) {
            throw new SolutionModificationException("Error while applying swap move to subset solution.", solution);
        }
    }

    @Override
    public void undo(MultiSubsetSolution solution) {
        solution.swap(id2, id1);
    }

    /**
     * Returns ID1.
     *
     * @return ID of the first entity swapped by this move
     */
    public int getID1() {
        return id1;
    }

    /**
     * Returns ID2.
     *
     * @return ID of the second entity swapped by this move
     */
    public int getID2() {
        return id2;
    }

}
