package quaviMex;

import org.jamesframework.core.problems.constraints.Constraint;
import org.jamesframework.core.problems.constraints.validations.SimpleValidation;
import org.jamesframework.core.problems.constraints.validations.Validation;
import org.jamesframework.core.subset.SubsetSolution;

public class QuaviMexConstraint implements Constraint<SubsetSolution, QuaviMexData>{
	/**
	 * Checks the validation. 
	 * It ensures that solution contains all the markers in the inclusion set.
	 * 
	 * @param solution to be validated 
	 * @param quaviMexData data object containing available markers and inclusion set  
	 * @return SimpleValidation to indicate whether the solution contained the markers of the inclusion set 
	 * */	
	@Override
	public Validation validate(SubsetSolution solution, QuaviMexData quaviMexData) {
		int[] inclusionSet = quaviMexData.getInclusionSet();
		boolean pass=true;
		for (int k=0; k<inclusionSet.length && pass; k++) {
			if (!solution.getSelectedIDs().contains(inclusionSet[k])) {pass=false;}
		}
		if (pass) {
		    return SimpleValidation.PASSED;
		} 
		return SimpleValidation.FAILED;
	}
}
