package dratenix;

import org.jamesframework.core.exceptions.SolutionModificationException;
import org.jamesframework.core.search.neigh.Move;

/**
 * Multiple subset move. Selects or deselects a data ID to or from a subset which can be any of 1...m predefined subsets.
 */
public class MultiSubsetMove implements Move<MultiSubsetSolution> {

    // id of selected or deselected entity
    private int id;

    // subset to which entity is added or removed
    private int poolID;

    // boolean indicating whether entity was selected before (deselected other subset)
    private boolean wasSelected;

    // original subset id (if selected before)
    private int originalPoolID;

    /**
     * Construct a move which adds or removes an entity to or from a given
     * subset.
     *
     * @param id identifies the entity which is deselected or selected
     * @param poolID identifies the subset to which the entity is added
     * @param wasSelected boolean indicating whether the entity was already
     * selected in the solution (subset) to which this move is going to be
     * applied
     */
    public MultiSubsetMove(int id, int poolID, boolean wasSelected) {
        this.id = id;
        this.poolID = poolID;
        this.wasSelected = wasSelected;
    }

    @Override
    public void apply(MultiSubsetSolution solution) {
        if (wasSelected) {
            originalPoolID = solution.getPoolID(id);
            if (!solution.deselect(id)) {
                throw new SolutionModificationException("Error while applying move to subset solution.", solution);
            }
            if (poolID != MultiSubsetSolution.UNSELECTEDPOOLID) {
                    if (!solution.select(id, poolID)) {
                        throw new SolutionModificationException("Error while applying move to subset solution.", solution);
                    }
            }
        } else {
            if (!solution.select(id, poolID)) {
                throw new SolutionModificationException("Error while applying move to subset solution.", solution);
            }
        }
    }

    @Override
    public void undo(MultiSubsetSolution solution) {
        if (wasSelected) {
            if (poolID != MultiSubsetSolution.UNSELECTEDPOOLID) {
                solution.deselect(id);
            }
            solution.select(id, originalPoolID);
        } else {
            // we have forced select earlier: simply deselect (i.e., revert operation)
            solution.deselect(id);
        }
    }

}
