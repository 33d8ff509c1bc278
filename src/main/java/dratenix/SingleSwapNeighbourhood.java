package dratenix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jamesframework.core.search.neigh.Move;
import org.jamesframework.core.search.neigh.Neighbourhood;
import org.jamesframework.core.util.SetUtilities;

public class SingleSwapNeighbourhood
implements Neighbourhood<MultiSubsetSolution> {

    // fixed IDs that should not be swapped
    private final Set<Integer> fixedIDs;

    // IDs of the pools between which data items are swapped
    private int poolID1;
    private int poolID2;

    /**
     * Creates a single swap neighbourhood that swaps a data item from the pool
     * with identifier {@code poolID} with a data item from the unselected pool
     * ({@code MultiSubsetSolution.UNSELECTEDPOOLID}).
     *
     * @param poolID ID of the pool whose data items are swapped with the
     * unselected pool
     */
    public SingleSwapNeighbourhood(int poolID) {
            this(poolID, MultiSubsetSolution.UNSELECTEDPOOLID, null);
    }

    public SingleSwapNeighbourhood(int poolID, int poolID2) {
            this(poolID, poolID2, null);
    }

    public SingleSwapNeighbourhood(int poolID, Set<Integer> fixedIDs) {
            this(poolID, MultiSubsetSolution.UNSELECTEDPOOLID, fixedIDs);
    }

    public SingleSwapNeighbourhood(int poolID1, int poolID2, Set<Integer> fixedIDs) {
            this.poolID1 = poolID1;
            this.poolID2 = poolID2;
            this.fixedIDs = fixedIDs;
    }

    @Override
    public Move<MultiSubsetSolution> getRandomMove(MultiSubsetSolution solution,
            Random rng) {
            // check whether the given pool exists
            if(!solution.getAllPoolIDs().contains(poolID1)){
                    // pool ID does not correspond to any of the pools identified by the MultiSubsetSolution's pools
                    throw new NullPointerException("Error while searching for random move: pool ID = " + poolID1 + " cannot be found in the give solution.");
            }
            // do the same for the second pool
            if(!solution.getAllPoolIDs().contains(poolID2)){
                    throw new NullPointerException("Error while searching for random move: pool ID = " + poolID2 + " cannot be found in the give solution.");
            }
            // retrieve data IDs to swap between
            Set<Integer> IDsInPool1 = solution.getAllDataIDsPerPool().get(poolID1);
            Set<Integer> IDsInPool2 = solution.getAllDataIDsPerPool().get(poolID2);
            if(fixedIDs != null && !fixedIDs.isEmpty()){
                    // a set of fixed IDs is specified on which swaps are not allowed
                    // take copies of sets to avoid modification of the solution
                    IDsInPool1 = new HashSet<>(IDsInPool1);
                    IDsInPool2 = new HashSet<>(IDsInPool2);
                    // remove fixed IDs from which no move can be picked at random
                    IDsInPool1.removeAll(fixedIDs);
                    IDsInPool2.removeAll(fixedIDs);
            }
            if(!IDsInPool1.isEmpty() && !IDsInPool2.isEmpty()){
                    // both pools contain at least one swappable data ID
                    int id1 = SetUtilities.getRandomElement(IDsInPool1, rng);
                    int id2 = SetUtilities.getRandomElement(IDsInPool2, rng);
                    // return move
                    return new MultiSubsetSwapMove(id1, id2);
            } else {
                    // no swap possible
                    return null;
            }
    }

    @Override
    public List<Move<MultiSubsetSolution>> getAllMoves(MultiSubsetSolution solution) {
            // check whether the given pool exists
            if(!solution.getAllPoolIDs().contains(poolID1)){
                    // pool ID does not correspond to any of the pools identified by the MultiSubsetSolution's pools
                    throw new NullPointerException("Error while searching for random move: pool ID = " + poolID1 + " cannot be found in the give solution.");
            }
            // do the same for the second pool
            if(!solution.getAllPoolIDs().contains(poolID2)){
                    throw new NullPointerException("Error while searching for random move: pool ID = " + poolID2 + " cannot be found in the give solution.");
            }
            // get IDs per pool
            Set<Integer> IDsInPool1 = solution.getAllDataIDsPerPool().get(poolID1);
            Set<Integer> IDsInPool2 = solution.getAllDataIDsPerPool().get(poolID2);
            // initialise list of moves
            List<Move<MultiSubsetSolution>> moves = new ArrayList<>();
            if(fixedIDs != null && !fixedIDs.isEmpty()){
                    // a set of fixed IDs is specified on which swaps are not allowed
                    // take copies of sets to avoid modification of the solution
                    IDsInPool1 = new HashSet<>(IDsInPool1);
                    IDsInPool2 = new HashSet<>(IDsInPool2);
                    // remove fixed IDs from which no move can be picked at random
                    IDsInPool1.removeAll(fixedIDs);
                    IDsInPool2.removeAll(fixedIDs);
            }
            if(!IDsInPool1.isEmpty() && !IDsInPool2.isEmpty()){
                    // generate swap moves for each combination of IDs in pools 1 and 2
                    for(int id1 : IDsInPool1){
                            for(int id2 : IDsInPool2){
                                    moves.add(new MultiSubsetSwapMove(id1, id2));
                            }
                    }
            }
            // return list of moves
            return moves;
    }

} // end of class
