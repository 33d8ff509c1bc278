/*
 * Checks how a multi-subset solution moves IDs between its pools and the unselected IDs through
 * select, deselect and swap, and the boolean that each call returns.
 */
package dratenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MultiSubsetSolutionTest {

    /**
     * IDs 0 to 3 with pools 1 and 2, and every ID starts unselected. JUnit builds a fresh instance
     * per test method, so the tests do not share changes.
     */
    private final MultiSubsetSolution solution = new MultiSubsetSolution(Set.of(0, 1, 2, 3), Set.of(1, 2));

    @Test
    public void selectAndDeselectMoveAnIDBetweenAPoolAndTheUnselectedIDs() {
        assertTrue(solution.select(0, 1));
        assertFalse("already selected", solution.select(0, 2));
        assertEquals(1, solution.getPoolID(0));
        assertEquals(Set.of(1, 2, 3), solution.getUnselectedIDs());

        assertTrue(solution.deselect(0));
        assertFalse("not selected", solution.deselect(0));
        // A deselected ID reports the UNSELECTEDPOOLID constant as its pool.
        assertEquals(MultiSubsetSolution.UNSELECTEDPOOLID, solution.getPoolID(0));
        assertEquals(Set.of(0, 1, 2, 3), solution.getUnselectedIDs());
    }

    @Test
    public void swapExchangesThePoolsOfTwoIDs() {
        solution.select(0, 1);
        solution.select(1, 2);
        assertTrue(solution.swap(0, 1));
        assertEquals(Map.of(1, Set.of(1), 2, Set.of(0)), solution.getDataIDsPerPool());
        // Swapping selected ID 1 with unselected ID 2 puts 2 into pool 1 and returns 1 to the
        // unselected IDs.
        assertTrue("swap with an unselected ID", solution.swap(1, 2));
        assertEquals(Map.of(1, Set.of(2), 2, Set.of(0)), solution.getDataIDsPerPool());
        assertEquals(Set.of(1, 3), solution.getUnselectedIDs());
        // IDs 1 and 3 are both unselected after the previous swap, so they share a pool and the
        // swap is refused.
        assertFalse("same pool", solution.swap(1, 3));
    }
}
