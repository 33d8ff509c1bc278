/*
 * Checks a two-pool selection against per-pool constraints and reports pass or fail as a framework
 * Validation. Pools 1 and 2 must each hold at least one member. Each member must also pass every
 * constraint configured under its pool's number. For an ordinary constraint name, a member whose
 * value for that name is one of the listed levels fails the solution. For "relationship", the
 * pool's average relationship must not exceed a threshold parsed from the levels. Pool 1 is
 * checked before pool 2, and checking stops at the first failure.
 */
package briroBex;

import dratenix.MultiSubsetSolution;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jamesframework.core.problems.constraints.Constraint;
import org.jamesframework.core.problems.constraints.validations.SimpleValidation;
import org.jamesframework.core.problems.constraints.validations.Validation;

public class BriroBexConstraint implements Constraint<MultiSubsetSolution, BriroBexData>{

	@Override
	public Validation validate(MultiSubsetSolution solution, BriroBexData data) {
		Map<Integer, Set<Integer>> selected = solution.getDataIDsPerPool();
		Set<Integer> subset1 = selected.get(1);
		Set<Integer> subset2 = selected.get(2);
		// An empty pool fails at once, before any configured constraint is looked at.
		if(subset1.size() < 1 || subset2.size() < 1){
			return SimpleValidation.FAILED;
		}
		else{
			HashMap<Integer, HashMap<String, HashSet<String>>> constraints = data.getConstraintParameters();
			boolean satisfied = true;
			if(constraints.containsKey(1)){
				HashMap<String, HashSet<String>> constraintsForSubset1 = constraints.get(1);
				for(String constraintName : constraintsForSubset1.keySet()){
					HashSet<String> levels = constraintsForSubset1.get(constraintName);
					if(!levels.isEmpty()){
						if(!constraintName.equals("relationship")){
							for(int id : subset1){
								BriroBexParent thisParent = data.getParent(id);
								// A member with no value for this constraint name is not checked
								// and keeps the previous result.
								if(thisParent.hasValueForConstraint(constraintName)){
									satisfied = !levels.contains(thisParent.getConstraintValue(constraintName));
								}
								if(!satisfied){
									break;
								}
							}
						}
						/*
						 * If the constraint is on relationship, then the average of ALL pairs in
						 * the subset has to be below the threshold.
						 */
						else{
							// A single member has no pairs, so the relationship check is skipped
							// and the result stays unchanged.
							if(subset1.size() > 1){
								// The threshold starts at 1.0, and each level overwrites it, so
								// with several levels the last one iterated wins. For example,
								// levels {"0.25"} give a threshold of 0.25, and an average of 0.3
								// then fails.
								double threshold = 1.0;
								for(String level : levels){
									threshold = Double.parseDouble(level);
								}
								double average = data.getAverageRelationship(subset1);
								satisfied = (average <= threshold) ? true : false;
							}
						}
					}
					if(!satisfied){break;}
				}
			}
			// Pool 2 is only examined when pool 1 passed, since a failure there already decides
			// the result.
			if(satisfied && constraints.containsKey(2)){
				HashMap<String, HashSet<String>> constraintsForSubset2 = constraints.get(2);
				for(String constraintName : constraintsForSubset2.keySet()){
					HashSet<String> levels = constraintsForSubset2.get(constraintName);
					if(!levels.isEmpty()){
						if(!constraintName.equals("relationship") || levels.isEmpty()){
							for(int id : subset2){
								BriroBexParent thisParent = data.getParent(id);
								if(thisParent.hasValueForConstraint(constraintName)){
									satisfied = !levels.contains(thisParent.getConstraintValue(constraintName));
								}
								if(!satisfied){
									break;
								}
							}
						}
						/*
						 * If the constraint is on relationship, then the average of ALL pairs in
						 * the subset has to be below the threshold.
						 */
						else{
							if(subset2.size() > 1){
								double threshold = 1.0;
								for(String level : levels){
									threshold = Double.parseDouble(level);
								}
								double average = data.getAverageRelationship(subset2);
								satisfied = (average <= threshold) ? true : false;
							}
						}
					}
					if(!satisfied){break;}
				}
			}
			return new SimpleValidation(satisfied);
		}
	}	
}
