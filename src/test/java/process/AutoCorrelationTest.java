/*
 * Checks that only trajectory 1's Intensity values enter the autocorrelation, and that a lag of 10
 * on four values gives just lags 1 to 3.
 */
package process;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import table.PluginTestCase;

public class AutoCorrelationTest extends PluginTestCase {

	@Test
	public void normalisesTheChosenTrajectoryAndCapsTheLag(){
		// trajectory 1 holds 1,2,3,4: mean 2.5, variance 1.25
		showTable("data", "trajectory", new double[]{1, 2, 1, 1, 2, 1},
				"Intensity", new double[]{1, 100, 2, 3, -50, 4});
		run("process.AutoCorrelation", "data=data column=Intensity trajectory=1 lag=10");

		// Lag k averages n - k products of deviations, then divides by the variance: lag 2 gives
		// (-1.5*0.5 - 0.5*1.5)/2 = -0.75.
		assertArrayEquals(new double[]{1.25/3/1.25, -0.75/1.25, -2.25/1.25},
				column("Autocorrelation", "autocorr"), 1e-9);
		assertArrayEquals(new double[]{1, 2, 3}, column("Autocorrelation", "slice"), 1e-9);
	}
}
