/*
 * Reads the first numberRows lines of a comma-separated file into a numberRows by numberColumns
 * array of doubles, parsing only the first numberColumns fields of each line.
 */
package dratenix;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.Scanner;

/**
 * A class that reads numeric tables from a .csv file.
 */
public class ExcelReader {

    public static double[][] JavaNumericTable(String inputFile, int numberRows, int numberColumns) throws FileNotFoundException {
        try (Scanner sc = new Scanner(new File(inputFile))) {
            sc.useLocale(Locale.US);
            double[][] JavaNumericTable = new double[numberRows][numberColumns];
            for (int r = 0; r < numberRows; r++) {
                // Splits on every comma with no quote handling, and any fields past numberColumns
                // are ignored.
                String[] row = sc.nextLine().split(",");
                for (int c = 0; c < numberColumns; c++) {
                    JavaNumericTable[r][c] = Double.parseDouble(row[c]);
                }
            }
            return JavaNumericTable;
        }
    }

}
