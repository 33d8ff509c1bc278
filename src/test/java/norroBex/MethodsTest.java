package norroBex;

import static org.junit.Assert.assertArrayEquals;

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
}
