package belreLor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jamesframework.core.problems.sol.Solution;

public class BelreLorSolution extends Solution {

	/** List of chosen individuals*/
	private List<Integer> individuals;

	/** Constructor using the list of individuals entries in the solution at initialisation */
	public BelreLorSolution(List<Integer> individuals) {
		this.individuals = individuals;
	}
	public List<Integer> getIndividuals() {
		return individuals;
	}
	/** Swap entries i and j in the individuals list */
	public void swapIndividualEntries(int i, int j){
		Collections.swap(individuals, i, j);
	}
	/** Copy the BelreLorSolution object */
	@Override
	public BelreLorSolution copy(){
		return new BelreLorSolution(new ArrayList<>(individuals));
	}
	@Override
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if(getClass() != obj.getClass()){
			return false;
		}
		final BelreLorSolution other = (BelreLorSolution) obj;
		return Objects.equals(this.individuals, other.individuals);
	}
	@Override
	public int hashCode(){
		return Objects.hashCode(individuals);
	}

}
