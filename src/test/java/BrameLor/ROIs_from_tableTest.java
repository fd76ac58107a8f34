/*
 * Checks that the plug-in makes one rectangle ROI per trajectory in the ROI Manager, named after
 * the trajectory and placed from the truncated mean point of its rows plus the given offsets.
 */
package BrameLor;

import static org.junit.Assert.assertEquals;

import ij.plugin.frame.RoiManager;

import java.awt.Rectangle;

import org.junit.Test;

import table.PluginTestCase;

public class ROIs_from_tableTest extends PluginTestCase {

	@Test
	public void addsOneRoiPerTrajectoryAtTheTruncatedMean(){
		showTable("tracks", "x", new double[]{10.7, 11.5, 30}, "y", new double[]{20.2, 21.0, 40},
				"trajectory", new double[]{1, 1, 2});
		// The offsets x0 and y0 move the corner from the mean point: 11 - 6 = 5 and 20 - 4 = 16.
		run("BrameLor.ROIs_from_table", "data=tracks x0=-6 y0=-4 width=12 height=8");

		RoiManager roiManager = RoiManager.getInstance();
		assertEquals(2, roiManager.getCount());
		assertEquals("trajectory_1", roiManager.getName(0));
		// means 11.1 and 20.6 truncate to 11 and 20
		assertEquals(new Rectangle(5, 16, 12, 8), roiManager.getRoi(0).getBounds());
		assertEquals("trajectory_2", roiManager.getName(1));
		// A single point, 30 and 40, is its own mean, so its corner lands at 24, 36.
		assertEquals(new Rectangle(24, 36, 12, 8), roiManager.getRoi(1).getBounds());
	}
}
