package dratenix;

/**
 * This class is a parameter interface for the metabolites subset problem's problem data. It contains any parameter necessary to construct a metabolites subset problem.
 */
public class MultiSubsetProblemParameters extends ProblemParameters {

    private int[] fixedSubsetSizes;

    /**
     * Create a new metabolites subset problem parameter interface given the problem data and fixed subset sizes.
     * @param problemdata the metabolites subset problem data.
     * @param fixedsubsetsizes the fixed subset sizes. Must be a one-dimensional integer array that defines each fixed subset size in ascending order of pool ID.
     */
    public MultiSubsetProblemParameters(Object problemdata, int[] fixedsubsetsizes) {
        super(problemdata);
        setFixedSubsetSize(fixedsubsetsizes);
    }

    public static MultiSubsetProblemParameters createMultiSubsetProblemParameters(Object problemdata, int[] fixedsubsetsizes) {
        return new MultiSubsetProblemParameters(problemdata, fixedsubsetsizes);
    }

    /**
     * Returns the fixed subset size (if any) defined for this metabolites subset problem.
     * @return the fixed subset size. Will be one-dimensional integer array that defines each fixed subset size in ascending order of pool ID.
     */
    public final int[] getFixedSubsetSizes() {
        return this.fixedSubsetSizes;
    }

    private void setFixedSubsetSize(int[] fixedsubsetsizes) {
        this.fixedSubsetSizes = fixedsubsetsizes;
    }
}
