package briroBex;

import dratenix.MultiSubsetMove;
import dratenix.MultiSubsetSolution;
import dratenix.MultiSubsetSwapMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jamesframework.core.search.neigh.Move;
import org.jamesframework.core.search.neigh.Neighbourhood;
import org.jamesframework.core.util.RouletteSelector;
import org.jamesframework.core.util.SetUtilities;

/**
 * Neighbourhood of solutions for the Heterotic Pools problem. Two pools are used to indicate the two heterotic
 * subpools. A solution is a partitioning of all available parents among three pools: two for the
 * heterotic subpools and a third one for the unused parents. A neighbour solution is defined as a solution where
 * either a parent is transferred from any pool to any other pool, or where two parents from any two pools are 
 * swapped, subject to the additional condition that the resulting solution satisfies certain constraints.
 * In our case we have two such constraints:
 * (i) Subpool 1 should have between minSubsetSize1 and maxSubsetSize1 parents.
 * (ii) Subpool 2 should have between minSubsetSize2 and maxSubsetSize2 parents.
 */
public class BriroBexNeighbourhood implements Neighbourhood<MultiSubsetSolution> {

    // minimum and maximum subset sizes 1 and 2
    private int minSubsetSize1, maxSubsetSize1;
    /**
     * Bounds are inclusive: a subpool may hold exactly its minimum or exactly its maximum number
     * of IDs.
     */
    private int minSubsetSize2, maxSubsetSize2;
    /**
     * Stored by reference and may be null; either null or empty means no IDs are held back in that
     * subpool.
     */
    private Set<Integer> fixedIDs1, fixedIDs2; // fixed parents
    
    //IDs of the two pools in the MultiSubsetSolution
    // which represent the two pairing groups (subsets 1 and 2)
    private int poolID1, poolID2;
    /**
     * Transfers out of pool 1 or 2 target this ID, but its presence in the solution is never
     * checked here.
     */
    private int unselectedPoolID; // ID of the pool in the MultiSubsetSolution containing non-selected IDs
    
    /**
     * Neighbourhood move type.
     */
    private enum MoveType {
        /**
         * Declaration order matches the weight list in getRandomMove; both lists must be kept in
         * step when a type is added or reordered.
         */
        FROM_UNSEL_TO_1, FROM_UNSEL_TO_2, FROM_1_TO_UNSEL, FROM_1_TO_2, FROM_2_TO_UNSEL, 
        FROM_2_TO_1, SWAP_UNSEL_1, SWAP_UNSEL_2, SWAP_1_2
    };
    
    /**
     * Create a single perturbation neighbourhood with given subpool size constraints. These constraints require
     * that the subpool 1 has between <code>minSubsetSize1</code> and <code>maxSubsetSize1</code> IDs, while
     * the subpool 2 has between <code>minSubsetSize2</code> and <code>maxSubsetSize2</code> IDs. Specify equal
     * minimum and maximum sizes to obtain fixed size subpools. Minimum subset sizes should be non-negative
     * and smaller than or equal to the corresponding maximum sizes.
     * <p>
     * Fixed IDs can be given per subpool (fixedIDs1 for subpool 1 and fixedIDs2 for subpool 2). These fixed IDs
     * are excluded from the moves that take IDs out of the respective subpool, so they won't be moved away from it.
     * @param poolID1 subpool ID 1
     * @param poolID2 subpool ID 2
     * @param unselectedPoolID subpool ID of unselected parents
     * @param minSubsetSize1 minimum number of IDs in subpool 1
     * @param maxSubsetSize1 maximum number of IDs in subpool 1
     * @param minSubsetSize2 minimum number of IDs in subpool 2
     * @param maxSubsetSize2 maximum number of IDs in subpool 2
     * @param fixedIDs1 set containing IDs of fixed samples in pool 1 (can be null)
     * @param fixedIDs2 set containing IDs of fixed samples in pool 2 (can be null)
     * @throws IllegalArgumentException if one of the minimum sizes is negative, if one the maximum sizes is negative, 
     * or if one of the minimum sizes is larger than the corresponding maximum size
     */
    public BriroBexNeighbourhood(int poolID1, int poolID2, int unselectedPoolID,
    		int minSubsetSize1, int maxSubsetSize1, int minSubsetSize2, int maxSubsetSize2, 
    		Set<Integer> fixedIDs1, Set<Integer> fixedIDs2) {
        // check input
        if(minSubsetSize1 < 0 || minSubsetSize2 < 0){
            // Negative bounds are rejected so every limit can be compared directly with a set
            // size.
            throw new IllegalArgumentException("Error while creating single perturbation neighbourhood: "
                    + "minimum subset size should be non-negative.");
        }
        if(maxSubsetSize1 < 0 || maxSubsetSize2 < 0){
            throw new IllegalArgumentException("Error while creating single perturbation neighbourhood: "
                    + "maximum subset size should be non-negative.");
        }
        // With min equal to max the subpool size is fixed and only swaps, which keep sizes
        // unchanged, can change its contents.
        if(minSubsetSize1 > maxSubsetSize1 || minSubsetSize2 > maxSubsetSize2){
            throw new IllegalArgumentException("Error while creating single perturbation neighbourhood: "
                    + "minimum subset size should be smaller than or equal to maximum subset size.");
        }
        // initialize
        this.poolID1 = poolID1;
        this.poolID2 = poolID2;
        this.unselectedPoolID = unselectedPoolID;
        this.minSubsetSize1 = minSubsetSize1;
        this.maxSubsetSize1 = maxSubsetSize1;
        this.minSubsetSize2 = minSubsetSize2;
        this.maxSubsetSize2 = maxSubsetSize2;
        // Not copied, so later changes the caller makes to these sets affect the moves generated
        // afterwards.
        this.fixedIDs1 = fixedIDs1;
        this.fixedIDs2 = fixedIDs2;
    }

    /**
     * Generates a random move of one of nine types: transfer of a random ID between any two of the
     * unselected pool, subpool 1 and subpool 2, or a swap of random IDs from any two of these pools.
     * Transfers are only allowed if the resulting subpool sizes stay within the size constraints.
     * The type is chosen at random with weights proportional to the number of possible
     * moves of each type.
     * 
     * @param solution base solution
     * @param rg random generator
     * @return single perturbation move, or <code>null</code> if no move is possible
     * @throws NullPointerException if the current solution doesn't contain a pool with 
     * the assumed pool ID representing a pairing group.
     */
    @Override
    public Move<MultiSubsetSolution> getRandomMove(MultiSubsetSolution solution, Random rg) {
        // check whether pools poolID1, poolID2 are present in the given solution
        // if not, this might be a programming error
        if(!solution.getAllPoolIDs().contains(poolID1)){
            // Both subpools are checked up front so a missing one is reported with its ID; the
            // unselected pool is not checked.
            throw new NullPointerException("Error while searching for random move: pool ID = " + poolID1 + " cannot" 
                    + " be found in the given solution.");
        }
        if(!solution.getAllPoolIDs().contains(poolID2)){
            throw new NullPointerException("Error while searching for random move: pool ID = " + poolID2 + " cannot" 
                    + " be found in the given solution.");
        }
        // get selected and unselected IDs
        Set<Integer> IDsInPool1 = solution.getAllDataIDsPerPool().get(poolID1);
        // Sizes are taken before fixed IDs are removed, because the size limits count fixed IDs
        // while only the remaining IDs are movable.
        int currentSize1 = IDsInPool1.size();
        
        Set<Integer> IDsInPool2 = solution.getAllDataIDsPerPool().get(poolID2);
        int currentSize2 = IDsInPool2.size();
        
        Set<Integer> unselectedIDs = solution.getUnselectedIDs();
        
        // if there are fixed IDs remove them from the
        // corresponding groups
        if ((fixedIDs1 != null) && (!fixedIDs1.isEmpty())) {
        	// A new set is built before removeAll so removing fixed IDs only changes this local
        	// candidate set, not the set taken from the solution.
        	IDsInPool1 = new HashSet<>(IDsInPool1);
        	IDsInPool1.removeAll(fixedIDs1);
        }
        if ((fixedIDs2 != null) && (!fixedIDs2.isEmpty())) {
        	IDsInPool2 = new HashSet<>(IDsInPool2);
        	IDsInPool2.removeAll(fixedIDs2);
        }
        
        // determine number of moves of each type
        // and check if additions to subsets are allowed (i.e. 
        // if they are below the maximum allowed)
        int numOneWayFromUnselTo1 = currentSize1 < maxSubsetSize1 ? unselectedIDs.size() : 0;
        // An addition is possible only below the maximum. For example, with 5 unselected IDs and
        // pool 1 holding 3 of at most 4, there are 5 such moves.
        int numOneWayFromUnselTo2 = currentSize2 < maxSubsetSize2 ? unselectedIDs.size() : 0;
        // now removals (from each subset) and below check that it doesn't go under below allowed minimum
        int numOneWayFrom1ToUnsel = currentSize1 > minSubsetSize1 ? IDsInPool1.size() : 0;
        // A transfer between subpools must satisfy both limits: the source above its minimum and
        // the target below its maximum.
        int numOneWayFrom1To2 = (currentSize1 > minSubsetSize1 && currentSize2 < maxSubsetSize2) ? IDsInPool1.size() : 0;
        int numOneWayFrom2ToUnsel = currentSize2 > minSubsetSize2 ? IDsInPool2.size() : 0;
        int numOneWayFrom2To1 = (currentSize2 > minSubsetSize2 && currentSize1 < maxSubsetSize1) ? IDsInPool2.size() : 0;

        // swap moves allow to exchange data between the groups
        // without altering the pool sizes
        int numSwapUnselAnd1 = !unselectedIDs.isEmpty() && !IDsInPool1.isEmpty() ?
                (unselectedIDs.size()*IDsInPool1.size()) : 0;
        // Swaps keep all sizes unchanged, so no bounds apply; the weight is the number of pairs,
        // for example 5 unselected times 2 movable IDs gives 10.
        int numSwapUnselAnd2 = !unselectedIDs.isEmpty() && !IDsInPool2.isEmpty() ?
                (unselectedIDs.size()*IDsInPool2.size()) : 0;
  
        // Every type weight is the exact count of its concrete moves, so an empty candidate set
        // gives the type weight 0 and it cannot be drawn.
        int numSwap1And2 = !IDsInPool1.isEmpty() && !IDsInPool2.isEmpty() ?
                (IDsInPool1.size()*IDsInPool2.size()) : 0;
        
        // 9 move types as specified above
        MoveType selectedMoveType = RouletteSelector.select(
                Arrays.asList(MoveType.FROM_UNSEL_TO_1, MoveType.FROM_UNSEL_TO_2,
                        MoveType.FROM_1_TO_UNSEL, MoveType.FROM_1_TO_2,
                        MoveType.FROM_2_TO_UNSEL, MoveType.FROM_2_TO_1, 
                        MoveType.SWAP_UNSEL_1, MoveType.SWAP_UNSEL_2,
                        MoveType.SWAP_1_2),
                Arrays.asList((double) numOneWayFromUnselTo1, (double) numOneWayFromUnselTo2,
                        (double) numOneWayFrom1ToUnsel, (double) numOneWayFrom1To2,
                        (double) numOneWayFrom2ToUnsel, (double) numOneWayFrom2To1,
                        (double) numSwapUnselAnd1, (double) numSwapUnselAnd2, (double) numSwap1And2),
                rg);
        
        // check if a move type is available
        if(selectedMoveType == null){
            // no moves available
            return null;
        } else {
            // move selected, choose randomly among possible moves of this type
            switch(selectedMoveType){
                // Within a type the ID (or each ID of a swap pair) is drawn uniformly, so together
                // with the count-based weights every concrete move has probability 1 divided by
                // the total count.
                case FROM_UNSEL_TO_1:
                    // The last argument is false exactly for moves out of the unselected pool and
                    // true for moves out of pool 1 or 2.
                    return new MultiSubsetMove(SetUtilities.getRandomElement(unselectedIDs, rg), poolID1, false);
                case FROM_UNSEL_TO_2:
                    return new MultiSubsetMove(SetUtilities.getRandomElement(unselectedIDs, rg), poolID2, false);
                case FROM_1_TO_UNSEL:
                    return new MultiSubsetMove(SetUtilities.getRandomElement(IDsInPool1, rg), unselectedPoolID, true);
                case FROM_1_TO_2:
                    return new MultiSubsetMove(SetUtilities.getRandomElement(IDsInPool1, rg), poolID2, true);
                case FROM_2_TO_UNSEL:
                    return new MultiSubsetMove(SetUtilities.getRandomElement(IDsInPool2, rg), unselectedPoolID, true);
                case FROM_2_TO_1:
                    return new MultiSubsetMove(SetUtilities.getRandomElement(IDsInPool2, rg), poolID1, true);
                case SWAP_UNSEL_1:
                    return new MultiSubsetSwapMove(SetUtilities.getRandomElement(unselectedIDs, rg), 
                            SetUtilities.getRandomElement(IDsInPool1, rg));
                case SWAP_UNSEL_2:
                    return new MultiSubsetSwapMove(SetUtilities.getRandomElement(unselectedIDs, rg), 
                            SetUtilities.getRandomElement(IDsInPool2, rg));
                case SWAP_1_2:
                    return new MultiSubsetSwapMove(SetUtilities.getRandomElement(IDsInPool1, rg), 
                            SetUtilities.getRandomElement(IDsInPool2, rg));
            }
        }
        // this should never be reached: it would mean that one of the above move types is not handled
        // in the switch statement
        throw new Error("This should never happen. If this exception is thrown, there is a "
                + "serious bug in BriroBexNeighbourhood.");
    }

    /**
     * Returns all transfer and swap moves that keep the subpool sizes of <code>solution</code>
     * within the size constraints, excluding moves of fixed IDs out of their subpool.
     * 
     * @param solution base solution
     * @return list of all possible moves
     * @throws NullPointerException if the current solution doesn't contain a pool with 
     * the assumed pool ID (poolID1 or poolID2) to represent one of the pairing groups.
     */
    @Override
    public List<Move<MultiSubsetSolution>> getAllMoves(MultiSubsetSolution solution) {
        // check whether pools poolID1, poolID2 are present in the given solution
        // if not, this might be a programming error
        if(!solution.getAllPoolIDs().contains(poolID1)){
            throw new NullPointerException("Error while searching for random move: pool ID = " + poolID1 + " cannot" 
                    + " be found in the given solution.");
        }
        if(!solution.getAllPoolIDs().contains(poolID2)){
            throw new NullPointerException("Error while searching for random move: pool ID = " + poolID2 + " cannot" 
                    + " be found in the given solution.");
        }
        // get selected and unselected IDs
        Set<Integer> IDsInPool1 = solution.getAllDataIDsPerPool().get(poolID1);
        int currentSize1 = IDsInPool1.size();
        
        Set<Integer> IDsInPool2 = solution.getAllDataIDsPerPool().get(poolID2);
        int currentSize2 = IDsInPool2.size();
      
        Set<Integer> unselectedIDs = solution.getAllDataIDsPerPool().get(unselectedPoolID);
     
        // if there are fixed IDs remove them from the
        // corresponding groups
        if ((fixedIDs1 != null) && (!fixedIDs1.isEmpty())) {
        	IDsInPool1 = new HashSet<>(IDsInPool1);
        	IDsInPool1.removeAll(fixedIDs1);
        }
        if ((fixedIDs2 != null) && (!fixedIDs2.isEmpty())) {
        	IDsInPool2 = new HashSet<>(IDsInPool2);
        	IDsInPool2.removeAll(fixedIDs2);
        }
        
        // determine number of moves of each type
        // and check if additions to subsets are allowed (i.e. 
        // if they are below the maximum allowed)
        int numOneWayFromUnselTo1 = currentSize1 < maxSubsetSize1 ? unselectedIDs.size() : 0;
        int numOneWayFromUnselTo2 = currentSize2 < maxSubsetSize2 ? unselectedIDs.size() : 0;
        // now removals (from each subset) and below check that it doesn't go under below allowed minimum
        int numOneWayFrom1ToUnsel = currentSize1 > minSubsetSize1 ? IDsInPool1.size() : 0;
        int numOneWayFrom1To2 = (currentSize1 > minSubsetSize1 && currentSize2 < maxSubsetSize2) ? IDsInPool1.size() : 0;
        int numOneWayFrom2ToUnsel = currentSize2 > minSubsetSize2 ? IDsInPool2.size() : 0;
        int numOneWayFrom2To1 = (currentSize2 > minSubsetSize2 && currentSize1 < maxSubsetSize1) ? IDsInPool2.size() : 0;

        // swap moves allow to exchange data between the groups
        // without altering the pool sizes
        int numSwapUnselAnd1 = !unselectedIDs.isEmpty() && !IDsInPool1.isEmpty() ?
                (unselectedIDs.size()*IDsInPool1.size()) : 0;
        int numSwapUnselAnd2 = !unselectedIDs.isEmpty() && !IDsInPool2.isEmpty() ?
                (unselectedIDs.size()*IDsInPool2.size()) : 0;
  
        int numSwap1And2 = !IDsInPool1.isEmpty() && !IDsInPool2.isEmpty() ?
                (IDsInPool1.size()*IDsInPool2.size()) : 0;
                
        // generate moves, first from unselected to 1, 2
        List<Move<MultiSubsetSolution>> moves = new ArrayList<>();
        // The count is only used as a flag here; each branch adds exactly the moves it counted, so
        // the list size equals the sum of the nine counts.
        if(numOneWayFromUnselTo1 > 0 ){
            for(int id: unselectedIDs){
                moves.add(new MultiSubsetMove(id, poolID1, false));
            }
        }
        if(numOneWayFromUnselTo2 > 0) {
            for(int id: unselectedIDs){
                moves.add(new MultiSubsetMove(id, poolID2, false));
            }     
        }
        // from group 1 or 2 to the unselected pool or the other group
        if(numOneWayFrom1ToUnsel > 0) {
            // The candidate sets have already had fixed IDs removed, so fixed IDs never get a move
            // out of their subpool.
            for(int id: IDsInPool1){
                moves.add(new MultiSubsetMove(id, unselectedPoolID, true));
            }      
        }
        
        if(numOneWayFrom1To2 > 0) {
            for(int id: IDsInPool1){
                moves.add(new MultiSubsetMove(id, poolID2, true));
            }      
        }
        
        if(numOneWayFrom2ToUnsel > 0) {
            for(int id: IDsInPool2){
                moves.add(new MultiSubsetMove(id, unselectedPoolID, true));
            }      
        }
        
        if(numOneWayFrom2To1 > 0) {
            for(int id: IDsInPool2){
                moves.add(new MultiSubsetMove(id, poolID1, true));
            }      
        }
        
        // swap moves between unselected and selected and between pairing groups 1, 2
        if(numSwapUnselAnd1 > 0) {
           // One swap per unordered pair across the two sets; for example, 3 unselected and 2
           // movable IDs in pool 1 give 6 moves.
           for(int id1: unselectedIDs){
               for(int id2: IDsInPool1) {
                   moves.add(new MultiSubsetSwapMove(id1, id2));
               }
           }
        }
        
        if(numSwapUnselAnd2 > 0) {
            for(int id1: unselectedIDs){
                for(int id2: IDsInPool2) {
                    moves.add(new MultiSubsetSwapMove(id1, id2));
                }
            }
        }
        
        if(numSwap1And2 > 0) {
            for(int id1: IDsInPool1){
                for(int id2: IDsInPool2) {
                    moves.add(new MultiSubsetSwapMove(id1, id2));
                }
            }
        }
        
        // Returns an empty list when no move satisfies the limits, whereas getRandomMove returns
        // null in that case.
        return moves;
        
    }

}
