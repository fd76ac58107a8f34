package process;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import table.PluginTestCase;

public class CrossCorrelationTest extends PluginTestCase {

	@Test
	public void correlatesTwoColumnsOfTwoTables(){
		// B is one shorter, so only A's first 4 values, 1,2,3,4, enter; with B: 2,4,1,3, both have
		// mean 2.5 and variance 1.25
		showTable("first", "A", new double[]{1, 2, 3, 4, 5});
		showTable("second", "B", new double[]{2, 4, 1, 3});
		run("process.CrossCorrelation", "data=first column=A trajectory=0 data_0=second column_0=B trajectory_0=0 lag=2");

		// Lag 1 pairs A[i] with B[i+1]: the deviations give -2.25+0.75+0.25 = -1.25 over 3 pairs;
		// lag 2 gives 2 over 2 pairs.
		assertArrayEquals(new double[]{-1.25/3/1.25, 1/1.25}, column("Cross-correlation", "crosscorr"), 1e-9);
	}
}
