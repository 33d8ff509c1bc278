/*
 * Gives dense linear algebra on rectangular Java arrays: products, transposes, sum, trace and
 * inverse, with int overloads widened to double before multiplying. Sizes are not checked; each
 * method reads its bounds from the first array's length and first row, so an empty matrix throws
 * on access.
 */
package dratenix;

/**
 * Static matrix operations on plain Java arrays, used by the objectives.
 */
public class MatrixOperations {

    /**
     * Returns the product A * B.
     */
    public static double[][] matrixMultiplication(double[][] A, double[][] B) {
        // C starts at zero and sums terms; A must have B.length columns, and B needs a first row
        // to size C.
        double[][] C = new double[A.length][B[0].length];
        for (int i = 0; i < A.length; i++) {
            // Uses i-k-j loop order, so the innermost loop walks a row of B and a row of C.
            for (int k = 0; k < B.length; k++) {
                for (int j = 0; j < B[0].length; j++) {
                    C[i][j] += A[i][k] * B[k][j];
                }
            }
        }
        return C;
    }

    public static double[][] matrixMultiplication(int[][] A, double[][] B) {
        return matrixMultiplication(toDouble(A), B);
    }

    public static double[][] matrixMultiplication(double[][] A, int[][] B) {
        return matrixMultiplication(A, toDouble(B));
    }

    /**
     * Returns the matrix-vector product A * v.
     */
    public static double[] matrixMultiplication(double[][] A, int[] v) {
        double[] w = new double[A.length];
        for (int i = 0; i < A.length; i++) {
            // Each row of A is read up to v.length, so it needs at least that many entries.
            for (int k = 0; k < v.length; k++) {
                w[i] += A[i][k] * v[k];
            }
        }
        return w;
    }

    /**
     * Returns the inner product u * v.
     */
    public static double matrixMultiplication(int[] u, double[] v) {
        double sum = 0;
        for (int k = 0; k < u.length; k++) {
            // Each int entry of u is widened to double before the product.
            sum += u[k] * v[k];
        }
        return sum;
    }

    public static double[][] matrixTranspose(double[][] A) {
        // The result has A[0].length rows, so A must be non-empty and rectangular.
        double[][] At = new double[A[0].length][A.length];
        for (int i = 0; i < A.length; i++) {
            for (int j = 0; j < A[0].length; j++) {
                At[j][i] = A[i][j];
            }
        }
        return At;
    }

    public static int[][] matrixTranspose(int[][] A) {
        int[][] At = new int[A[0].length][A.length];
        for (int i = 0; i < A.length; i++) {
            for (int j = 0; j < A[0].length; j++) {
                At[j][i] = A[i][j];
            }
        }
        return At;
    }

    /**
     * Returns A + B over the size of A; B may be larger than A, its extra rows and columns are left out.
     */
    public static double[][] matrixAddition(double[][] A, double[][] B) {
        double[][] C = new double[A.length][A[0].length];
        for (int i = 0; i < A.length; i++) {
            for (int j = 0; j < A[0].length; j++) {
                C[i][j] = A[i][j] + B[i][j];
            }
        }
        return C;
    }

    public static double matrixTrace(double[][] A) {
        double trace = 0;
        // Sums A[i][i] for every row, so each row i must reach index i.
        for (int i = 0; i < A.length; i++) {
            trace += A[i][i];
        }
        return trace;
    }

    /**
     * Returns the inverse of the square matrix A by Gauss-Jordan elimination with partial pivoting.
     */
    public static double[][] matrixInverseGaussianElimination(double[][] A) {
        int n = A.length;
        // augmented matrix [A | I]
        double[][] M = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(A[i], 0, M[i], 0, n);
            M[i][n + i] = 1;
        }
        for (int c = 0; c < n; c++) {
            // pivot: the row with the largest absolute value in column c
            int pivot = c;
            // Partial pivoting picks the largest absolute entry at or below row c, which limits
            // growth of rounding error.
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(M[r][c]) > Math.abs(M[pivot][c])) {
                    pivot = r;
                }
            }
            // Only row references are swapped; no entries are copied.
            double[] row = M[c];
            M[c] = M[pivot];
            M[pivot] = row;
            double p = M[c][c];
            for (int j = 0; j < 2 * n; j++) {
                // After this division the pivot is 1; for A=[[2]], M goes from [2, 1] to [1, 0.5].
                M[c][j] /= p;
            }
            // Clears column c in every other row, above and below, so the left half ends as the
            // identity; rows already zero there are skipped.
            for (int r = 0; r < n; r++) {
                if (r != c && M[r][c] != 0) {
                    double f = M[r][c];
                    for (int j = 0; j < 2 * n; j++) {
                        M[r][j] -= f * M[c][j];
                    }
                }
            }
        }
        double[][] inverse = new double[n][n];
        for (int i = 0; i < n; i++) {
            // The right half now holds the inverse; for the example above it gives [[0.5]].
            System.arraycopy(M[i], n, inverse[i], 0, n);
        }
        return inverse;
    }

    /**
     * Every row is copied up to the length of the first row, so A is assumed rectangular.
     */
    private static double[][] toDouble(int[][] A) {
        double[][] D = new double[A.length][A[0].length];
        for (int i = 0; i < A.length; i++) {
            for (int j = 0; j < A[0].length; j++) {
                D[i][j] = A[i][j];
            }
        }
        return D;
    }
}
