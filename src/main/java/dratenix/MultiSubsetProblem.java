package dratenix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.jamesframework.core.problems.GenericProblem;
import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;
import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.util.SetUtilities;

/**
 * Multiple subset problem.
 *
 * @param <DataType> data type: should extend IntegerIdentifiedData
 */
public class MultiSubsetProblem<DataType extends IntegerIdentifiedData> extends GenericProblem<MultiSubsetSolution, DataType> {

    // minimum subset size
    private List<Integer> minSubsetSize;

    // maximum subset size
    private List<Integer> maxSubsetSize;

    /**
     * Constructs a multiple subset problem given an objective function,
     * subset data (any implementation of IntegerIdentifiedData) and
     * a minimum and maximum subset size per subset. Entity IDs are used to represent
     * subsets (multi subset solutions).
     *
     * @param objective objective function
     * @param data subset data
     * @param minSubsetSize minimum subset size, should be >= 0
     * @param maxSubsetSize maximum subset sizes, should be >= minSubsetSizes
     */
    
    public MultiSubsetProblem(Objective<? super MultiSubsetSolution, ? super DataType> objective, DataType data, List<Integer> minSubsetSize, List<Integer> maxSubsetSize) {
        // subset solution creator
        super(data, objective, (rng, dat) -> {
            Set<Integer> poolIDs = new HashSet<>();
            for (int i = 1; i <= minSubsetSize.size(); i++) {
                poolIDs.add(i);
            }
            MultiSubsetSolution sol = new MultiSubsetSolution(dat.getIDs(),poolIDs);
            Iterator<Integer> iterPool = poolIDs.iterator();
            int index = 0;
            while (iterPool.hasNext()){
                int poolID = iterPool.next();
                // determine subset size
                int size = minSubsetSize.get(index) + rng.nextInt(maxSubsetSize.get(index) - minSubsetSize.get(index) + 1);
                // select size IDs at random
                Set<Integer> selected = SetUtilities.getRandomSubset(sol.getUnselectedIDs(), size, rng);
                Iterator<Integer> iter = selected.iterator();
                while (iter.hasNext()) {
                    sol.select(iter.next(),poolID);
                }
                index++;
            }
            return sol;
        });
        // argument checks
        if (data == null) {
            throw new NullPointerException("Error while creating subset problem: subset data is required, can not be null.");
        }
        if (Collections.min(minSubsetSize) < 0) {
            throw new IllegalArgumentException("Error while creating subset problem: minimum subset size should be >= 0.");
        }
        int maxSubsetSum = 0;
        for (int i:maxSubsetSize){
            maxSubsetSum = maxSubsetSum + i;
        }
        if (maxSubsetSum > data.getIDs().size()) {
            throw new IllegalArgumentException("Error while creating subset problem: sum of maximum subset sizes can not be larger than number of entities in underlying subset data.");
        }
        if (minSubsetSize.size() != maxSubsetSize.size()) {
            throw new IllegalArgumentException("Error while creating subset problem: there should be as many minimal as maximal subset sizes specified.");
        }
        for (int i = 0; i < minSubsetSize.size(); i++){
            if (minSubsetSize.get(i) > maxSubsetSize.get(i)) {
                throw new IllegalArgumentException("Error while creating subset problem: minimum subset size should be <= maximum subset size.");
            }
        }
        // init min and max
        this.minSubsetSize = new ArrayList<>(minSubsetSize);
        this.maxSubsetSize = new ArrayList<>(maxSubsetSize);
    }

    @Override
    public MultiSubsetSolution createRandomSolution() {
        Random rg = ThreadLocalRandom.current();
        Set<Integer> poolIDs = new HashSet<>();
        for (int i = 1; i <= minSubsetSize.size(); i++) {
            poolIDs.add(i);
        }
        MultiSubsetSolution sol = new MultiSubsetSolution(getData().getIDs(), poolIDs);
        Iterator<Integer> iterPool = poolIDs.iterator();
        int index = 0;
        while (iterPool.hasNext()){
            int poolID = iterPool.next();
            // determine subset size
            int size = minSubsetSize.get(index) + rg.nextInt(maxSubsetSize.get(index) - minSubsetSize.get(index) + 1);
            // select size IDs at random
            Set<Integer> selected = SetUtilities.getRandomSubset(sol.getUnselectedIDs(), size, rg);
            Iterator<Integer> iter = selected.iterator();
            while (iter.hasNext()) {
                sol.select(iter.next(),poolID);
            }
            index++;
        }
        return sol;
    }

}
