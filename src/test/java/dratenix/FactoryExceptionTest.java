/*
 * Checks that each factory throws FactoryException when its problem parameters hold data of the
 * wrong type, for each search kind it is called with. Checks also that the generic createSearch of
 * the factory interfaces passes on to the type-specific builder, or throws when a search kind has
 * no builder. Searches are only built here, never started, so one step is enough.
 */
package dratenix;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import belreLor.BelreLorAbstractFactory;
import belreLor.BelreLorData;
import belreLor.BelreLorFactory;
import belreLor.BelreLorProblemParameters;
import briroBex.BriroBexFactory;
import cyroLia.CyroLiaFactory;
import evdeRa.ObsFactory;
import ixleRix.IxleRixFactory;
import pRep.PRepAbstractFactory;
import pRep.PRepFactory;
import pRep.PRepProblemParameters;
import pRep.PRepSolution;
import quaviMex.QuaviMexData;
import quaviMex.QuaviMexFactory;
import velnoRa.VelnoRaFactory;
import zenraTor.ZenraTorFactory;

import org.jamesframework.core.search.algo.MetropolisSearch;
import org.jamesframework.core.search.algo.ParallelTempering;
import org.junit.Test;

public class FactoryExceptionTest {

    /**
     * A String, which none of the factories accepts as problem data, so each type check must fail.
     */
    private final Object wrongData = "not problem data";
    private final MSSearchParameters ms = new MSSearchParameters(OptimumAssert.steps(1), 1);
    private final RDSearchParameters rd = new RDSearchParameters(OptimumAssert.steps(1));
    private final PTSearchParameters pt = new PTSearchParameters(OptimumAssert.steps(1), 2, 0.1, 1);

    @Test
    public void everyFactoryRefusesProblemDataOfTheWrongType() {
        BelreLorProblemParameters belreLor = new BelreLorProblemParameters(wrongData);
        assertThrows(FactoryException.class, () -> BelreLorFactory.createSearch(belreLor, ms));
        assertThrows(FactoryException.class, () -> BelreLorFactory.createSearch(belreLor, pt));

        // BriroBex, CyroLia and Obs are called with all three search kinds; the other
        // single-subset factories only with Metropolis parameters.
        MultiSubsetProblemParameters multiSubset = new MultiSubsetProblemParameters(wrongData, new int[]{1, 1});
        assertThrows(FactoryException.class, () -> BriroBexFactory.createSearch(multiSubset, ms));
        assertThrows(FactoryException.class, () -> BriroBexFactory.createSearch(multiSubset, rd));
        assertThrows(FactoryException.class, () -> BriroBexFactory.createSearch(multiSubset, pt));

        SingleSubsetProblemParameters singleSubset = new SingleSubsetProblemParameters(wrongData, 1);
        assertThrows(FactoryException.class, () -> CyroLiaFactory.createSearch(singleSubset, ms));
        assertThrows(FactoryException.class, () -> CyroLiaFactory.createSearch(singleSubset, rd));
        assertThrows(FactoryException.class, () -> CyroLiaFactory.createSearch(singleSubset, pt));
        assertThrows(FactoryException.class, () -> ObsFactory.createSearch(singleSubset, ms));
        assertThrows(FactoryException.class, () -> ObsFactory.createSearch(singleSubset, rd));
        assertThrows(FactoryException.class, () -> ObsFactory.createSearch(singleSubset, pt));
        assertThrows(FactoryException.class, () -> IxleRixFactory.createMAFSearch(singleSubset, ms));
        assertThrows(FactoryException.class, () -> QuaviMexFactory.createSearch(singleSubset, ms));
        assertThrows(FactoryException.class, () -> VelnoRaFactory.createICSearch(singleSubset, ms));
        assertThrows(FactoryException.class, () -> ZenraTorFactory.createCombinedSearch(singleSubset, ms));

        PRepProblemParameters pRep = new PRepProblemParameters(wrongData);
        // PRep's createSearch takes an initial solution as its third argument; here it is a
        // PRepSolution built from another one over an int array of length 2.
        assertThrows(FactoryException.class, () -> PRepFactory.createSearch(pRep, ms, new PRepSolution(new PRepSolution(new int[2]))));
    }

    @Test
    public void theGenericCreateSearchHandsOnToTheFactorysOwnOrSaysThereIsNone() throws Exception {
        // Typed as the generic Factory, so the call goes through the interface's createSearch.
        Factory<ProblemParameters, SearchParameters> quaviMex = new QuaviMexFactory();
        SingleSubsetProblemParameters markers = new SingleSubsetProblemParameters(new QuaviMexData(new double[]{1, 5, 9}, new int[0]), 2);
        // Valid marker data with Metropolis parameters yields a MetropolisSearch.
        assertTrue(quaviMex.createSearch(markers, ms) instanceof MetropolisSearch);
        // The generic path must still refuse data of the wrong type.
        assertThrows(FactoryException.class, () -> quaviMex.createSearch(new SingleSubsetProblemParameters(wrongData, 2), ms));
        // QuaviMex has no random descent search, so random descent parameters must throw instead
        // of returning a search.
        assertThrows("no random descent", FactoryException.class, () -> quaviMex.createSearch(markers, rd));

        BelreLorAbstractFactory<ProblemParameters, SearchParameters> belreLor = new BelreLorFactory();
        BelreLorProblemParameters scores = new BelreLorProblemParameters(new BelreLorData(new double[][]{{0, 1}, {1, 0}}, new double[]{0.5, 0.5}));
        // BelreLor's abstract factory turns parallel tempering parameters into a ParallelTempering
        // search.
        assertTrue(belreLor.createSearch(scores, pt) instanceof ParallelTempering);

        PRepAbstractFactory<ProblemParameters, SearchParameters, PRepSolution> pRep = new PRepFactory();
        // For PRep only the refusal is checked, through the three-argument generic createSearch.
        assertThrows(FactoryException.class, () -> pRep.createSearch(new PRepProblemParameters(wrongData), ms, new PRepSolution(new PRepSolution(new int[2]))));
    }
}
