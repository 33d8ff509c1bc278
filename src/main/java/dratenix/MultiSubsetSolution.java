package dratenix;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jamesframework.core.exceptions.SolutionModificationException;
import org.jamesframework.core.problems.sol.Solution;

/**
 * Multiple subset solution.
 */
public class MultiSubsetSolution extends Solution {

    // predefined unselected subset ID
    public static int UNSELECTEDPOOLID = 0;

    /**
     * Every data ID lies in exactly one of these sets, which are keyed by every pool ID including
     * UNSELECTEDPOOLID. poolPerID maps each ID back to its key, and every mutator updates both
     * maps together.
     */
    private HashMap<Integer, Set<Integer>> allDataIDsPerPool;

    private HashMap<Integer, Integer> poolPerID;

    private Set<Integer> allDataIDs;

    private Set<Integer> allPoolIDs;

    /**
     * Constructs a new, empty subset solution (i.e. no selected entities) for a
     * data set identified by the given IDs.
     *
     * @param allDataIDs IDs of all entities in corresponding subset data
     * @param allPoolIDs IDs of all selected subsets, excluding the unselected
     * subset (which is always predefined); each should be greater than 0
     */
    public MultiSubsetSolution(Set<Integer> allDataIDs, Set<Integer> allPoolIDs) {
        allDataIDsPerPool = new HashMap<>();
        allDataIDsPerPool.put(UNSELECTEDPOOLID, new HashSet<>(allDataIDs));
        this.allDataIDs = new HashSet<>(allDataIDs);
        this.allPoolIDs = new HashSet<>(allPoolIDs);
        // The unselected ID is added to the copy only. The check below iterates the caller's set,
        // so 0 is never tested against the rule that pool IDs must be greater than 0.
        this.allPoolIDs.add(UNSELECTEDPOOLID);
        for (int i:allPoolIDs){
            if (i<=0) {
                throw new SolutionModificationException("Error while creating multiple subset solution: pool IDs should be greater than 0. Got: poolIDs = " + allPoolIDs, this);
            } else {
                allDataIDsPerPool.put(i, new HashSet<>());
            }
        }
        poolPerID = new HashMap<>();
        for (int i:allDataIDs){
            // Every entity starts out in the unselected pool.
            poolPerID.put(i, UNSELECTEDPOOLID);
        }
        HashSet<Integer> unselectedIDs = new HashSet<>();
        for (int i:allDataIDs){
            unselectedIDs.add(i);
        }
        allDataIDsPerPool.put(UNSELECTEDPOOLID, unselectedIDs);
    }

    /*
     * Private copy constructor given the full set of data IDs partitioned
     * amongst all possible subsets (including unselected).
     */
    private MultiSubsetSolution(Map<Integer, Set<Integer>> allIDsPerPool) {
        // Pool IDs are taken from the map keys, so the unselected pool must be one of them. The
        // data IDs are the union of all the sets.
        allDataIDsPerPool = new HashMap<>(allIDsPerPool);
        allPoolIDs = new HashSet<>(allIDsPerPool.keySet());
        allDataIDs = new HashSet<>();
        poolPerID = new HashMap<>();
        for (int i:allPoolIDs){
            for (int j:allIDsPerPool.get(i)){
                poolPerID.put(j, i);
            }
            allDataIDs.addAll(allIDsPerPool.get(i));
        }
    }

    /**
     * Constructs a new subset solution, i.e. specifies upfront which entities
     * are selected per pool ID.
     *
     * @param allDataIDs IDs of all entities in corresponding subset data
     * @param allPoolIDs IDs of all subset, excluding the unselected subset
     * (which is always predefined); may be empty
     * @param selectedIDsPerPool IDs of selected entities per subset; its keys
     * should be exactly the pool IDs in allPoolIDs, each encoding all selected
     * IDs for that subset; remaining IDs from allDataIDs are considered unselected
     */
    public MultiSubsetSolution(Set<Integer> allDataIDs, Set<Integer> allPoolIDs, Map<Integer, Set<Integer>> selectedIDsPerPool) {
        allDataIDsPerPool = new HashMap<>();
        this.allDataIDs = new HashSet<>(allDataIDs);
        this.allPoolIDs = new HashSet<>(allPoolIDs);
        this.allPoolIDs.add(UNSELECTEDPOOLID);
        poolPerID = new HashMap<>();
        // The keys must equal the argument set exactly. That set does not yet hold
        // UNSELECTEDPOOLID, so a map with key 0 is rejected.
        if (!Objects.equals(allPoolIDs,selectedIDsPerPool.keySet())) {
            throw new SolutionModificationException("Error while creating multiple subset solution: pool IDs of selected IDs should be in allPoolIDs.", this);
        }
        Set<Integer> copyAllData = new HashSet<>(allDataIDs);
        for (int poolID:allPoolIDs){
            if (poolID<=0) {
                throw new SolutionModificationException("Error while creating multiple subset solution: pool IDs should be greater than 0. Got: poolIDs = " + allPoolIDs, this);
            }
            if (selectedIDsPerPool.containsKey(poolID)) {
                // Each set is copied, so later changes to the caller's map, or to sets returned by
                // getDataIDsPerPool, do not reach this solution.
                allDataIDsPerPool.put(poolID, new HashSet<>(selectedIDsPerPool.get(poolID)));
                // Whatever remains after removing each pool's IDs becomes the unselected pool. For
                // example, data {1,2,3} with pool 1 = {2} leaves {1,3} unselected.
                copyAllData.removeAll(selectedIDsPerPool.get(poolID));
            } else {
                allDataIDsPerPool.put(poolID, new HashSet<>());
            }
        }
        allDataIDsPerPool.put(UNSELECTEDPOOLID, new HashSet<>(copyAllData));
        // Iterates this.allPoolIDs rather than the argument, so unselected IDs also get an entry.
        for (int i:this.allPoolIDs){
            for (int j:allDataIDsPerPool.get(i)){
                poolPerID.put(j, i);
            }
        }
    }

    /**
     * Constructs a new subset solution by copying the given solution.
     *
     * @param sol subset solution to be copied
     */
    public MultiSubsetSolution(MultiSubsetSolution sol) {
        // The pool IDs passed exclude 0, and the unselected pool is rebuilt as the complement of
        // the selected pools.
        this(sol.getAllDataIDs(), sol.getPoolIDs(), sol.getDataIDsPerPool());
    }

    @Override
    public Solution copy() {
        return new MultiSubsetSolution(this);
    }

    /**
     * Swaps two data IDs between their respective subsets.
     *
     * @param dataID1 ID of the first entity
     * @param dataID2 ID of the second entity
     * @return true if successful, false if both entities are in the same subset
     */
    public boolean swap(int dataID1, int dataID2) {
        if (!allDataIDs.contains(dataID1)) {
            throw new SolutionModificationException("Error while modifying subset solution: unable to deselect ID " + dataID1 + " (no entity with this ID).", this);
        }
        if (!allDataIDs.contains(dataID2)) {
            throw new SolutionModificationException("Error while modifying subset solution: unable to deselect ID " + dataID2 + " (no entity with this ID).", this);
        } 
            // poolPerID has an entry for every ID in allDataIDs, so unboxing does not meet null
            // here.
            int poolID1 = poolPerID.get(dataID1);
            int poolID2 = poolPerID.get(dataID2);
            // Both entities in the same pool, including both unselected, means there is nothing to
            // exchange. Otherwise each pool keeps its size.
            if (poolID1==poolID2){
                return false;
            } else {
                allDataIDsPerPool.get(poolID1).remove(dataID1);
                allDataIDsPerPool.get(poolID1).add(dataID2);
                allDataIDsPerPool.get(poolID2).remove(dataID2);
                allDataIDsPerPool.get(poolID2).add(dataID1);
                poolPerID.remove(dataID1);
                poolPerID.put(dataID1,poolID2);
                poolPerID.remove(dataID2);
                poolPerID.put(dataID2,poolID1);
                return true;
            }
    }
    
    /**
     * Selects an entity to the given subset.
     *
     * @param dataID ID of entity to select
     * @param poolID ID of subset to which entity is added
     * @return true if successful, false if entity was already selected or the
     * subset is the unselected one
     */
    public boolean select(int dataID, int poolID) {
        if (!allDataIDs.contains(dataID)) {
            throw new SolutionModificationException("Error while modifying subset solution: unable to select ID " + dataID + " (no entity with this ID).", this);
        }
        if (!allPoolIDs.contains(poolID)) {
            throw new SolutionModificationException("Error while modifying subset solution: unable to select ID " + poolID + " (no pool with this ID).", this);
        } 
            // Only an unselected entity can be selected, so moving between two selected pools
            // takes a deselect first. Selecting into the unselected pool returns false without
            // changes.
            if (!allDataIDsPerPool.get(UNSELECTEDPOOLID).contains(dataID) || poolID == UNSELECTEDPOOLID){
            return false;
            } else {
                allDataIDsPerPool.get(poolID).add(dataID);
                allDataIDsPerPool.get(UNSELECTEDPOOLID).remove(dataID);
                poolPerID.remove(dataID);
                poolPerID.put(dataID,poolID);
                return true;
            }
    }

    /**
     * Deselects an entity from the current subset.
     *
     * @param dataID ID of entity to deselect
     * @return true if successful, false if entity was not selected
     */
    public boolean deselect(int dataID) {
        if (!allDataIDs.contains(dataID)) {
            throw new SolutionModificationException("Error while modifying subset solution: unable to deselect ID " + dataID + " (no entity with this ID).", this);
        }
            int poolID = UNSELECTEDPOOLID;
            // Scans the sets instead of reading poolPerID. The unselected pool matches as well and
            // leaves poolID at UNSELECTEDPOOLID, so deselecting an unselected entity returns
            // false.
            for (int i:allPoolIDs){
                if (allDataIDsPerPool.get(i).contains(dataID)){
                    poolID = i;
                }
            }
            if (poolID==UNSELECTEDPOOLID){
                return false;
            } else {
                allDataIDsPerPool.get(poolID).remove(dataID);
                allDataIDsPerPool.get(UNSELECTEDPOOLID).add(dataID);
                poolPerID.remove(dataID);
                poolPerID.put(dataID,UNSELECTEDPOOLID);
                return true;
            }
    }
    
    /**
     * Gets the ID of the pool to which an entity is selected.
     *
     * @param dataID ID of entity
     * @return ID of the pool to which an entity is selected
     */
    public int getPoolID(int dataID) {
        if (!allDataIDs.contains(dataID)) {
            throw new SolutionModificationException("Error while modifying subset solution: unable to deselect ID " + dataID + " (no entity with this ID).", this);
        }
        return poolPerID.get(dataID);
    }

    /**
     * Returns the IDs of all selected entities, across all pools.
     *
     * @return unmodifiable set encoding selected entities
     */
    public Set<Integer> getSelectedIDs() {
        // Built afresh on each call, so this is a snapshot that later moves do not change.
        Set<Integer> selectedIDs = new HashSet<>();
        for (int i:allPoolIDs){
            if (i != UNSELECTEDPOOLID){
                selectedIDs.addAll(allDataIDsPerPool.get(i));
            }
        }
        return Collections.unmodifiableSet(selectedIDs);
    }
    
    /**
     * Returns the IDs of all unselected entities.
     *
     * @return unmodifiable set encoding unselected entities
     */
    public Set<Integer> getUnselectedIDs() {
        // Unlike getSelectedIDs, this is a read-only view of the live unselected set and reflects
        // later changes.
        return Collections.unmodifiableSet(allDataIDsPerPool.get(UNSELECTEDPOOLID));
    }

    /**
     * Returns IDs of all entities.
     *
     * @return unmodifiable set encoding all entities
     */
    public Set<Integer> getAllDataIDs() {
        return Collections.unmodifiableSet(allDataIDs);
    }

    /**
     * Returns the pool IDs excluding the unselected pool (which is always
     * defined and equal to UNSELECTEDPOOLID).
     *
     * @return pool IDs excluding the unselected pool, unmodifiable view
     */
    public Set<Integer> getPoolIDs(){
        Set<Integer> selectedPoolIDs = new HashSet<>(allPoolIDs);
        selectedPoolIDs.remove(UNSELECTEDPOOLID);
        return Collections.unmodifiableSet(selectedPoolIDs);
    }

    /**
     * Returns the pool IDs of all pools including the unselected pool (which is
     * always defined and equal to UNSELECTEDPOOLID).
     *
     * @return pool IDs including the unselected pool, unmodifiable view
     */
    public Set<Integer> getAllPoolIDs(){
        return Collections.unmodifiableSet(allPoolIDs);
    }

    /**
     * Returns a copy of the current selected data IDs encoded as a map from
     * pool ID to data IDs (excluding unselected pool).
     *
     * @return copy encoding selected entities per pool, unmodifiable view
     */
    public Map<Integer, Set<Integer>> getDataIDsPerPool(){
        // Only the map is new. Its values are the pool sets themselves, so they change along with
        // this solution.
        Map<Integer, Set<Integer>> selectedDataIDsPerPool = new HashMap<>(allDataIDsPerPool);
        selectedDataIDsPerPool.remove(UNSELECTEDPOOLID);
        return Collections.unmodifiableMap(selectedDataIDsPerPool);
    }

    /**
     * Returns the current data IDs encoded as a map from
     * pool ID to data IDs (including unselected pool).
     *
     * @return entities per pool, unmodifiable view
     */
    public Map<Integer, Set<Integer>> getAllDataIDsPerPool(){
        return Collections.unmodifiableMap(allDataIDsPerPool);
    }

    /**
     * Gets the IDs of the selected entities in the subset with the specified
     * pool ID.
     *
     * @param poolID pool ID for which to return entities
     * @return IDs of selected entities
     */
    public Set<Integer> getSelectedIDsForThisPool(int poolID){
        // Pool 0 comes from the live unselected set. An ID that is not a pool yields null.
        if (poolID == UNSELECTEDPOOLID) {
            return getUnselectedIDs();
        } else {
            return getDataIDsPerPool().get(poolID);
        }
    }

    @Override
    public boolean equals(Object solution) {
        if (solution == null) {
            return false;
        } else {
            if (getClass() != solution.getClass()) {
                return false;
            } else {
                final MultiSubsetSolution other = (MultiSubsetSolution) solution;
                // With equal selected pools and equal data IDs, the unselected pools are equal
                // too, since each is the complement.
                if (!Objects.equals(getDataIDsPerPool(), other.getDataIDsPerPool())) {
                    return false;
                } else {
                    return Objects.equals(getAllDataIDs(), other.getAllDataIDs());
                }
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Hashes the whole partition, unselected pool included. Equal solutions share that pool as
        // the complement, so the hash agrees with equals.
        hash = 23 * hash + Objects.hashCode(this.allDataIDsPerPool);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MultiSubsetSolution: {");
        for (int poolID:allPoolIDs){
            if (poolID != UNSELECTEDPOOLID){
                builder.append(poolID).append(" {");
                if (allDataIDsPerPool.get(poolID)!=null) {
                    // An empty pool appends ", " so the two-character delete below leaves "1 {}"
                    // instead of removing the brace. A non-empty pool gives "1 {5}".
                    if (allDataIDsPerPool.get(poolID).size() == 0) {
                        builder.append(", ");
                    } else {
                        for (int dataID : allDataIDsPerPool.get(poolID)) {
                            builder.append(dataID).append(", ");
                        }
                    }
                }
                builder.delete(builder.length() - 2, builder.length());
                builder.append("}, ");
            }
        }
        // Drops the ", " after the last pool.
        builder.delete(builder.length() - 2, builder.length());
        builder.append("}");
        return builder.toString();
    }

}
