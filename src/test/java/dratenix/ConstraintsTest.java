/*
 * Checks the budget constraints of three problem types and the inclusion-set constraints of two
 * others. All use solutions over IDs 0 to 2. Each pair of assertions gives one solution that meets
 * the limit and one that breaks it.
 */
package dratenix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import evdeRa.ObsConstraint;
import evdeRa.ObsData;
import ixleRix.IxleRixConstraint;
import ixleRix.IxleRixData;
import quaviMex.QuaviMexConstraint;
import quaviMex.QuaviMexData;
import velnoRa.VelnoRaConstraint;
import velnoRa.VelnoRaData;
import zenraTor.ZenraTorConstraint;
import zenraTor.ZenraTorData;

import java.util.Set;

import org.jamesframework.core.subset.SubsetSolution;
import org.junit.Test;

public class ConstraintsTest {

    // crossing combinations {id, parent 1, parent 2, number of progenies}
    private static final double[][] CROSSES = {{1, 1, 2, 30}, {2, 1, 3, 40}, {3, 2, 3, 50}};
    private static final double[][] G = {{1, 0.5, 0.2}, {0.5, 1, 0.3}, {0.2, 0.3, 1}};
    /**
     * Solution IDs index the rows of CROSSES, so ID 0 is the cross with 30 progenies.
     */
    private static final Set<Integer> IDS = Set.of(0, 1, 2);

    @Test
    public void budgetConstraintsAllowUpToTheProgenyBudget() {
        // budget 70: crosses 0 and 1 (30 + 40) fit it exactly, crosses 0 and 2 (30 + 50) exceed it
        SubsetSolution atBudget = new SubsetSolution(IDS, Set.of(0, 1));
        // IDs 0 and 1 total 30 + 40 = 70 progenies; IDs 0 and 2 total 30 + 50 = 80.
        SubsetSolution overBudget = new SubsetSolution(IDS, Set.of(0, 2));

        // The budget 70 is the last argument; a total equal to it must pass, so the limit is
        // inclusive.
        IxleRixData ixleRix = new IxleRixData(new double[]{0.1, 0.2, 0.3}, CROSSES, 70);
        assertTrue(new IxleRixConstraint().validate(atBudget, ixleRix).passed());
        assertFalse(new IxleRixConstraint().validate(overBudget, ixleRix).passed());

        VelnoRaData velnoRa = new VelnoRaData(CROSSES, 70, G, 0);
        assertTrue(new VelnoRaConstraint().validate(atBudget, velnoRa).passed());
        assertFalse(new VelnoRaConstraint().validate(overBudget, velnoRa).passed());

        ZenraTorData zenraTor = new ZenraTorData(new double[]{0.1, 0.2, 0.3}, CROSSES, 70, new double[]{0.5, 0.5}, G,
                new double[][]{{0, 1}, {0, 1}});
        assertTrue(new ZenraTorConstraint().validate(atBudget, zenraTor).passed());
        assertFalse(new ZenraTorConstraint().validate(overBudget, zenraTor).passed());
    }

    @Test
    public void inclusionSetConstraintsRequireEveryIncludedID() {
        // ID 2 is the only included ID, so a solution passes exactly when it selects ID 2.
        SubsetSolution withID2 = new SubsetSolution(IDS, Set.of(1, 2));
        SubsetSolution withoutID2 = new SubsetSolution(IDS, Set.of(0, 1));

        // offspring {id, parent 1, parent 2, trait value}
        ObsData obs = new ObsData(3, new double[][]{{1, 1, 2, 0.5}, {2, 1, 3, 0.6}, {3, 2, 3, 0.7}}, new double[]{0.2, 0.4, 0.6},
                0.5, 1.0, "FALSE", G, 0, 2, new int[]{2});
        assertTrue(new ObsConstraint().validate(withID2, obs).passed());
        assertFalse(new ObsConstraint().validate(withoutID2, obs).passed());

        // The inclusion index 3 is 1-based, so it names the same ID 2 that the Obs data includes
        // directly.
        QuaviMexData quaviMex = QuaviMexData.createQuaviMexData(new double[]{10, 20, 30}, new int[]{3}); // R index 3
        assertTrue(new QuaviMexConstraint().validate(withID2, quaviMex).passed());
        assertFalse(new QuaviMexConstraint().validate(withoutID2, quaviMex).passed());
    }
}
