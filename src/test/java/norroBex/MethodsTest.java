/*
 * Checks four array and string routines of Methods on small cases. The edge cases include a single
 * leaf, a range that holds no multiple, negative values and fish that all swim one way.
 */
package norroBex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MethodsTest {

    private final Methods methods = new Methods(null);

    @Test
    public void genomicQueryGivesTheSmallestNucleotideFactorFromPToQInclusive() {
        // CAGCCTA: positions 2..4 GCC, 5..5 T, 0..6 all
        assertArrayEquals(new int[]{2, 4, 1}, methods.GenomicQuery("CAGCCTA", new int[]{2, 5, 0}, new int[]{4, 5, 6}));
        // position 1 is A, also at the end of 0..1
        assertArrayEquals(new int[]{1, 1}, methods.GenomicQuery("CAGCCTA", new int[]{1, 0}, new int[]{1, 1}));
    }

    @Test
    public void frogRiverCountsTheLastLeafToo() {
        // Position 2 is only covered by the leaf at index 1, so the result is the index of that
        // last leaf.
        assertEquals(1, methods.frogRiver1(2, new int[]{1, 2}));
        assertEquals(0, methods.frogRiver1(1, new int[]{1}));
        assertEquals(6, methods.frogRiver1(5, new int[]{1, 3, 1, 4, 2, 3, 5, 4}));
        // Position 2 never gets a leaf, so the result is -1.
        assertEquals(-1, methods.frogRiver1(3, new int[]{1, 3, 1}));
    }

    @Test
    public void countDivCountsTheMultiplesOfKFromAToB() {
        // Only 30 lies in 23..38.
        assertEquals(1, methods.countDiv(23, 38, 10));
        assertEquals(1, methods.countDiv(16, 22, 17));
        // 0 is a multiple of every K, so 0..3 counts it.
        assertEquals(1, methods.countDiv(0, 3, 5));
        assertEquals(3, methods.countDiv(0, 10, 5));
        // 6, 8 and 10: both ends are inclusive.
        assertEquals(3, methods.countDiv(6, 11, 2));
        // A one-point range with no multiple gives 0.
        assertEquals(0, methods.countDiv(11, 11, 4));
    }

    @Test
    public void tapeEquilibriumTriesEverySplit() {
        // Split after three elements: |6 - 7| = 1.
        assertEquals(1, methods.tapeEquilibrium(new int[]{3, 1, 2, 4, 3}));
        // a larger first element and negative values: the best split is the last one
        assertEquals(7, methods.tapeEquilibrium(new int[]{6, 1, -2, -5, -7}));
    }

    @Test
    public void fishMeetOnlyWhenADownstreamFishIsAboveAnUpstreamOne() {
        // Fish 1 (size 3, downstream) eats sizes 2 and 1, then size 5 eats it, which leaves fish 0
        // and 4.
        assertEquals(2, methods.fishChainList(new int[]{4, 3, 2, 1, 5}, new int[]{0, 1, 0, 0, 0}));
        // All fish swim upstream, so none meet and all 5 live.
        assertEquals(5, methods.fishChainList(new int[]{4, 1, 5, 2, 3}, new int[]{0, 0, 0, 0, 0}));
        // Both swim downstream, so neither meets the other.
        assertEquals(2, methods.fishChainList(new int[]{1, 2}, new int[]{1, 1}));
        // 2 eats 1 and swims away from 3, which 4 eats
        assertEquals(3, methods.fishChainList(new int[]{1, 2, 3, 5, 4}, new int[]{1, 0, 1, 1, 0}));
    }
}
