/*
 * JUnit test that builds a fresh Methods before each run and prints what GenomicQuery returns for
 * a fixed string and two arrays.
 */
package norroBex;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class RunScript{

	private Methods methods;
	private int[] integerArray;

    @Before
        public void setUp(){
        	methods = new Methods(integerArray);
        }

    @Test
    	public void run(){

    		int[] array1 = {2,5,0};
    		int[] array2 = {4,5,6};

    		int[] GenomicQuery = methods.GenomicQuery("CAGCCTA", array1, array2);

    		// Nothing is asserted, so the test passes unless the call throws.
    		System.out.println(Arrays.toString(GenomicQuery));

    	}

}
