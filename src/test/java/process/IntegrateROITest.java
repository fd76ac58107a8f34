/*
 * Checks that the ROI integration plug-in subtracts a median background from each 1x1 ROI, either
 * on every slice or only on the ROI's own slice, and that it writes no table when the ROI Manager
 * or the image is missing.
 */
package process;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.Roi;
import ij.plugin.frame.RoiManager;
import ij.process.FloatProcessor;

import org.junit.Before;
import org.junit.Test;

import table.PluginTestCase;

public class IntegrateROITest extends PluginTestCase {

	/**
	 * A 6x1 stack of two slices and two 1x1 ROIs, at x 1 on slice 2 and x 3 on slice 1. With
	 * radius 2 the first ROI's background is x 0,2,3 and the second's x 1,2,4,5 (an even count).
	 */
	@Before
	public void showStackAndRois(){
		// Every slice added must match the 6 by 1 stack; float pixels keep the exact values behind
		// the expected medians.
		ImageStack stack = new ImageStack(6, 1);
		stack.addSlice(new FloatProcessor(6, 1, new float[]{1, 20, 5, 9, 2, 3}));
		stack.addSlice(new FloatProcessor(6, 1, new float[]{4, 10, 4, 7, 100, 6}));
		new ImagePlus("stack", stack).show();
		RoiManager roiManager = new RoiManager();
		Roi first = new Roi(1, 0, 1, 1);
		// The slice set here is the one the single-slices test expects this ROI on.
		first.setPosition(2);
		roiManager.addRoi(first);
		Roi second = new Roi(3, 0, 1, 1);
		second.setPosition(1);
		roiManager.addRoi(second);
	}

	@Test
	public void integratesEveryRoiOnAllSlices(){
		run("process.IntegrateROI", "background=2 integrate=[all slices]");

		// slice 1: medians of 1,5,9 and 2,3,5,20; slice 2: of 4,4,7 and 4,6,10,100
		assertArrayEquals(new double[]{5, 4, 4, 8}, column("Trajectory Integrations", "Pixel Background"), 1e-9);
		// Each value is the ROI pixel less its background: slice 1 gives 20 - 5 = 15 and 9 - 4 =
		// 5, slice 2 gives 10 - 4 = 6 and 7 - 8 = -1.
		assertArrayEquals(new double[]{15, 5, 6, -1}, column("Trajectory Integrations", "Intensity"), 1e-9);
		// Rows run by slice and then by ROI, with the ROIs numbered from 1.
		assertArrayEquals(new double[]{1, 2, 1, 2}, column("Trajectory Integrations", "trajectory"), 1e-9);
		assertArrayEquals(new double[]{1, 1, 2, 2}, column("Trajectory Integrations", "slice"), 1e-9);
	}

	@Test
	public void integratesEachRoiOnItsOwnSliceOnly(){
		run("process.IntegrateROI", "background=2 integrate=[single slices]");

		// Only ROI 1 on slice 2 and ROI 2 on slice 1 are measured, in ROI Manager order, and both
		// rows carry trajectory 1.
		assertArrayEquals(new double[]{4, 4}, column("Trajectory Integrations", "Pixel Background"), 1e-9);
		assertArrayEquals(new double[]{6, 5}, column("Trajectory Integrations", "Intensity"), 1e-9);
		assertArrayEquals(new double[]{1, 1}, column("Trajectory Integrations", "trajectory"), 1e-9);
		assertArrayEquals(new double[]{2, 1}, column("Trajectory Integrations", "slice"), 1e-9);
		assertArrayEquals(new double[]{1, 3}, column("Trajectory Integrations", "x"), 1e-9);
	}

	@Test
	public void stopsWithoutRoiManagerOrImage(){
		// The first run finds no ROI Manager and the second finds no image; neither may open the
		// results window.
		RoiManager.getInstance().close();
		run("process.IntegrateROI", "background=2 integrate=[all slices]");
		new RoiManager().addRoi(new Roi(1, 0, 1, 1));
		WindowManager.getCurrentImage().close();
		run("process.IntegrateROI", "background=2 integrate=[all slices]");

		assertNull(WindowManager.getWindow("Trajectory Integrations"));
	}
}
