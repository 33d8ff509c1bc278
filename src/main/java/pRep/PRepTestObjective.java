/*
 * Builds a 16-plot partially replicated layout and prints the PRep objective for five fixed
 * treatment arrangements. setUp assembles a PRepData from hand-written id lists, a per-block count
 * of replicated entries, a design table, an S matrix read from a CSV file and a diagonal GTInv
 * matrix. Each list in the test holds 16 treatment ids, one per plot in design-table row order.
 * Each list is wrapped in a PRepSolution and passed with that data to evaluate. No value is
 * compared against an expected result, so the test passes unless setup or evaluate throws.
 */
package pRep;

import dratenix.ExcelReader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PRepTestObjective {

    /**
     * Recreated by setUp before each test method, so every evaluation reads freshly built data.
     */
    private PRepData inputData;
    private PRepProblemParameters problemParameters;
    private PRepObjective objective;

    @BeforeClass
    public static void setUpClass() {
        System.out.println("# Testing PRep objective function...");
    }

    @AfterClass
    public static void tearDownClass() {
        System.out.println("# Done testing PRep objective function");
    }

    @Before
    public void setUp() throws FileNotFoundException {

        objective = new PRepObjective();
        

        // Sixteen plots form a 4 by 4 grid split into four blocks of four. Eleven treatments fill
        // them because the five replicated ids take two plots each: 5*2 + 6 = 16.
        int numberPlotsTotal = 16;
        int numberRows = 4;
        int numberRange = 4;
        int numberBlocks = 4;
        int numberTreatmentsTotal = 11;
        
        int[] replicatedTreatmentIds = new int[5];
        int[] unreplicatedTreatmentIds = new int[6];
        int[] blockReplicatedEntriesCounts = new int[4];
        double[][] initialDesignMatrix = new double[numberPlotsTotal][4];
        double[][] GTInvmatrix = new double[numberPlotsTotal][numberPlotsTotal];
        
        replicatedTreatmentIds[0] = 1;
        replicatedTreatmentIds[1] = 2;
        replicatedTreatmentIds[2] = 3;
        replicatedTreatmentIds[3] = 4;
        replicatedTreatmentIds[4] = 5;
        
        unreplicatedTreatmentIds[0] = 6;
        unreplicatedTreatmentIds[1] = 7;
        unreplicatedTreatmentIds[2] = 8;
        unreplicatedTreatmentIds[3] = 9;
        unreplicatedTreatmentIds[4] = 10;
        unreplicatedTreatmentIds[5] = 11;
        
        // Number of plots in each block that hold a replicated id, matching the initial table:
        // block 1 holds 1-4 (4), block 2 holds 5 with 6-8 (1), block 3 holds 5 with 9-11 (1), and
        // block 4 holds 1-4 again (4).
        blockReplicatedEntriesCounts[0] = 4;
        blockReplicatedEntriesCounts[1] = 1;
        blockReplicatedEntriesCounts[2] = 1;
        blockReplicatedEntriesCounts[3] = 4;
        
        //Column 3 holds the treatment id assigned to each plot
        initialDesignMatrix[0][0] = 1.0;    initialDesignMatrix[0][1] = 1.0;    initialDesignMatrix[0][2] = 1.0;    initialDesignMatrix[0][3] = 1.0;    
        initialDesignMatrix[1][0] = 1.0;    initialDesignMatrix[1][1] = 2.0;    initialDesignMatrix[1][2] = 1.0;    initialDesignMatrix[1][3] = 2.0;    
        initialDesignMatrix[2][0] = 2.0;    initialDesignMatrix[2][1] = 1.0;    initialDesignMatrix[2][2] = 1.0;    initialDesignMatrix[2][3] = 3.0;    
        initialDesignMatrix[3][0] = 2.0;    initialDesignMatrix[3][1] = 2.0;    initialDesignMatrix[3][2] = 1.0;    initialDesignMatrix[3][3] = 4.0;  
        
        // Columns 0 and 1 give each plot's grid coordinates and column 2 its block, so each block
        // is a 2 by 2 square. Block 2 covers coordinates 1-2 by 3-4.
        initialDesignMatrix[4][0] = 1.0;    initialDesignMatrix[4][1] = 3.0;    initialDesignMatrix[4][2] = 2.0;    initialDesignMatrix[4][3] = 5.0;
        initialDesignMatrix[5][0] = 1.0;    initialDesignMatrix[5][1] = 4.0;    initialDesignMatrix[5][2] = 2.0;    initialDesignMatrix[5][3] = 6.0;
        initialDesignMatrix[6][0] = 2.0;    initialDesignMatrix[6][1] = 3.0;    initialDesignMatrix[6][2] = 2.0;    initialDesignMatrix[6][3] = 7.0;
        initialDesignMatrix[7][0] = 2.0;    initialDesignMatrix[7][1] = 4.0;    initialDesignMatrix[7][2] = 2.0;    initialDesignMatrix[7][3] = 8.0;
        
        // Treatment 5 appears a second time here, giving block 3 its single replicated entry.
        initialDesignMatrix[8][0] = 3.0;    initialDesignMatrix[8][1] = 1.0;    initialDesignMatrix[8][2] = 3.0;    initialDesignMatrix[8][3] = 5.0;
        initialDesignMatrix[9][0] = 3.0;    initialDesignMatrix[9][1] = 2.0;    initialDesignMatrix[9][2] = 3.0;    initialDesignMatrix[9][3] = 9.0;
        initialDesignMatrix[10][0] = 4.0;   initialDesignMatrix[10][1] = 1.0;   initialDesignMatrix[10][2] = 3.0;   initialDesignMatrix[10][3] = 10.0;
        initialDesignMatrix[11][0] = 4.0;   initialDesignMatrix[11][1] = 2.0;   initialDesignMatrix[11][2] = 3.0;   initialDesignMatrix[11][3] = 11.0; 
        
        
        initialDesignMatrix[12][0] = 3.0;   initialDesignMatrix[12][1] = 3.0;   initialDesignMatrix[12][2] = 4.0;   initialDesignMatrix[12][3] = 1.0;
        initialDesignMatrix[13][0] = 3.0;   initialDesignMatrix[13][1] = 4.0;   initialDesignMatrix[13][2] = 4.0;   initialDesignMatrix[13][3] = 2.0; 
        initialDesignMatrix[14][0] = 4.0;   initialDesignMatrix[14][1] = 3.0;   initialDesignMatrix[14][2] = 4.0;   initialDesignMatrix[14][3] = 3.0; 
        initialDesignMatrix[15][0] = 4.0;   initialDesignMatrix[15][1] = 4.0;   initialDesignMatrix[15][2] = 4.0;   initialDesignMatrix[15][3] = 4.0; 
        
        
        //Load Smatrix
        String SmatrixFileLocation = "src/main/resources/pRepSmatrix.csv";
        double[][] Smatrix;
        // Reads a 16 by 16 numeric table from a path relative to the working directory. setUp
        // declares FileNotFoundException, so a missing file fails setup before the test body runs.
        Smatrix = ExcelReader.JavaNumericTable(SmatrixFileLocation, numberPlotsTotal, numberPlotsTotal);
        
        
        // Sets 2.0 on the diagonal for indices 0 to 10, one per treatment. Diagonal entries 11 to
        // 15 and all off-diagonal entries keep Java's default 0.0.
        for (int t = 0; t < numberTreatmentsTotal; t++) { GTInvmatrix[t][t] = 2.0; }
        
        inputData = new PRepData(replicatedTreatmentIds, unreplicatedTreatmentIds, blockReplicatedEntriesCounts, initialDesignMatrix, Smatrix, GTInvmatrix);
        problemParameters = new PRepProblemParameters(inputData);
    }

    @Test
    public void testObjectiveFunction() {

        List<Integer> initialSolution = new ArrayList<>();
        // Reads column 3 row by row so list order matches plot order. This gives ids
        // 1,2,3,4,5,6,7,8,5,9,10,11,1,2,3,4.
        for (int i = 0; i < inputData.getInitialDesignTable().length; i++) {
            initialSolution.add((int)inputData.getInitialDesignTable()[i][3]);
        }

        // Scores the design table's own layout, using the same inputData as every list below.
        System.out.println("Objective value R design: " + objective.evaluate(new PRepSolution(initialSolution), inputData));
        
        
        //try a poor design
        List<Integer> badSolution = new ArrayList<>();
        // Same ids and the same per-block replicated counts (4,1,1,4) as the initial layout,
        // rearranged within blocks. Treatment 5 moves to the third plot of block 2 and the second
        // plot of block 3, and block 4 holds 4,1,2,3.
        badSolution.add(1);
        badSolution.add(2);
        badSolution.add(3);
        badSolution.add(4);
        
        badSolution.add(6);
        badSolution.add(7);
        badSolution.add(5);
        badSolution.add(8);
        
        badSolution.add(9);
        badSolution.add(5);
        badSolution.add(10);
        badSolution.add(11);
        
        badSolution.add(4);
        badSolution.add(1);
        badSolution.add(2);
        badSolution.add(3);
        
        System.out.println("Objective value poor design: " + objective.evaluate(new PRepSolution(badSolution), inputData)); 
        
        //Evaluate another bad design
        List<Integer> worseSolution = new ArrayList<>();
        // Puts ids 1 to 4 into block 3 and 5, 9, 10, 11 into block 4. The per-block replicated
        // counts become 4,1,4,1 instead of the 4,1,1,4 given in blockReplicatedEntriesCounts.
        worseSolution.add(1);
        worseSolution.add(2);
        worseSolution.add(3);
        worseSolution.add(4);
        
        worseSolution.add(6);
        worseSolution.add(7);
        worseSolution.add(5);
        worseSolution.add(8);
        
        worseSolution.add(3);
        worseSolution.add(4);
        worseSolution.add(1);
        worseSolution.add(2);
        
        worseSolution.add(5);
        worseSolution.add(9);
        worseSolution.add(10);
        worseSolution.add(11);
        
        System.out.println("Objective value poorer design: " + objective.evaluate(new PRepSolution(worseSolution), inputData));
        
        //Evaluate a good design
        List<Integer> goodSolution = new ArrayList<>();
        // Keeps the 4,1,1,4 counts but permutes the replicated ids. For example, treatment 4 sits
        // at plots 0 and 12, coordinates (1,1) and (3,3), and treatment 1 at plots 3 and 15,
        // coordinates (2,2) and (4,4).
        goodSolution.add(4);
        goodSolution.add(2);
        goodSolution.add(3);
        goodSolution.add(1);
        
        goodSolution.add(6);
        goodSolution.add(5);
        goodSolution.add(7);
        goodSolution.add(8);
        
        goodSolution.add(9);
        goodSolution.add(10);
        goodSolution.add(5);
        goodSolution.add(11);
        
        goodSolution.add(4);
        goodSolution.add(3);
        goodSolution.add(2);
        goodSolution.add(1);
        
        System.out.println("Objective value good design 1: " + objective.evaluate(new PRepSolution(goodSolution), inputData));
        
        //Another good design
        List<Integer> goodSolution2 = new ArrayList<>();
        // Differs from good design 1 only in blocks 1 and 4, which now hold 4,3,2,1 and 3,1,4,2.
        goodSolution2.add(4);
        goodSolution2.add(3);
        goodSolution2.add(2);
        goodSolution2.add(1);
        
        goodSolution2.add(6);
        goodSolution2.add(5);
        goodSolution2.add(7);
        goodSolution2.add(8);
        
        goodSolution2.add(9);
        goodSolution2.add(10);
        goodSolution2.add(5);
        goodSolution2.add(11);
        
        goodSolution2.add(3);
        goodSolution2.add(1);
        goodSolution2.add(4);
        goodSolution2.add(2);
        System.out.println("Objective value good design 2: " + objective.evaluate(new PRepSolution(goodSolution2), inputData));
        
    }

}
