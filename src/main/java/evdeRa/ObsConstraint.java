/*
 * Feasibility rule for the observation problem: a subset is valid only if it selects every id in
 * the data's inclusion set.
 */
package evdeRa;

import org.jamesframework.core.problems.constraints.Constraint;
import org.jamesframework.core.problems.constraints.validations.SimpleValidation;
import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.subset.SubsetSolution;

public class ObsConstraint implements Constraint<SubsetSolution, ObsData> {

    /**
     * Passes only when the solution contains every offspring of the inclusion set.
     */
    @Override
    public Validation validate(SubsetSolution solution, ObsData data) {
        int[] inclusionSet = data.getInclusionSet();
        // Fails at the first missing id; an empty inclusion set always passes.
        for (int k = 0; k < inclusionSet.length; k++) {
            if (!solution.getSelectedIDs().contains(inclusionSet[k])) {
                return SimpleValidation.FAILED;
            }
        }
        return SimpleValidation.PASSED;
    }
}
