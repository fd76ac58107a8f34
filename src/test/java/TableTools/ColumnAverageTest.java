/*
 * Checks that averaging Intensity by slice gives one row per slice in a new table, and that the
 * source table is left sorted by slice and then by trajectory.
 */
package TableTools;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import table.PluginTestCase;

public class ColumnAverageTest extends PluginTestCase {

	@Test
	public void averagesEachGroupAndRestoresSliceThenTrajectoryOrder(){
		showTable("data", "slice", new double[]{2, 1, 1, 2}, "trajectory", new double[]{1, 2, 1, 2},
				"Intensity", new double[]{8, 6, 4, 10});
		run("TableTools.ColumnAverage", "table=data column=Intensity group_by=slice");

		// Slice 1 holds 6 and 4, mean 5; slice 2 holds 8 and 10, mean 9.
		assertArrayEquals(new double[]{5, 9}, column("Average Intensity", "Average Intensity"), 1e-9);
		assertArrayEquals(new double[]{1, 2}, column("Average Intensity", "slice"), 1e-9);
		// Rows move whole, so the source table reads (1,1,4), (1,2,6), (2,1,8), (2,2,10).
		assertArrayEquals(new double[]{1, 1, 2, 2}, column("data", "slice"), 1e-9);
		assertArrayEquals(new double[]{1, 2, 1, 2}, column("data", "trajectory"), 1e-9);
		assertArrayEquals(new double[]{4, 6, 8, 10}, column("data", "Intensity"), 1e-9);
	}
}
