package briroBex;

import java.util.HashMap;

/**
 * Parent of the heterotic pools problem, holding its GCA, performance,
 * assigned subset and optional constraint values.
 */
public class BriroBexParent {
    
    // features
    private double gca; // GCA of this parent
    private double performance; // performance of this parent
    
    private int subset; // subset this parent is assigned to
    private HashMap<String, String> constraintValues; // values assigned to all known constraints for this parent
    
    /**
     * Create new parent object.
     * @param gca general combining ability of this parent
     * @param performance performance of this parent
     * @param subset subset this parent is assigned to
     * @param constraintValues optional constraint values for this parent (can be <code>null</code>)
     */
    public BriroBexParent(double gca, double performance, int subset, 
            HashMap<String, String> constraintValues) {
        // initialize
        this.gca = gca;
        this.performance = performance;
        this.subset = subset;
        this.constraintValues = constraintValues;
    }
    
    /**
     * Get subset this parent is assigned to
     * 
     * @return subset of this parent
     */
    public int getSubset() {
        return subset;
    }

    /**
     * Get GCA of this parent.
     * @return gca of this parent
     */
    public double getGCA() {
        return gca;
    }
    
    /**
     * Get performance of this parent.
     * @return performance of this parent
     */
    public double getPerformance() {
        return performance;
    }
    
    /**
     * Check whether a value is defined for the given constraint, using
     * its unique name.
     * 
     * @param constraintName unique constraint name
     * @return <code>true</code> if a value is defined for the given constraint for this parent
     */
    public boolean hasValueForConstraint(String constraintName){
        return hasConstraintValues() && constraintValues.containsKey(constraintName);
    }
    
    /**
     * Get value assigned to a particular constraint, using its unique name.
     * 
     * @param constraintName unique constraint name
     * @return value assigned to given constraint, or <code>null</code> if none is assigned
     * @throws NullPointerException if this parent has no constraint values at all
     */
    public String getConstraintValue(String constraintName){
        return constraintValues.get(constraintName);
    }
    
    /**
     * Checks whether this item has values for some constraints.
     * 
     * @return <code>true</code> if constraint values are defined for this item
     */
    public boolean hasConstraintValues() {
        return constraintValues != null && !constraintValues.isEmpty();
    }
   
}
