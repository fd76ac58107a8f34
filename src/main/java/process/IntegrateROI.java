/*
 * Sums pixel values inside each ROI in the ROI Manager and subtracts a local background: the
 * median of the pixels in a margin around the ROI's bounding box, times the number of pixels
 * summed. Results go to a new table with one row per ROI per processed slice, written through the
 * shared row and data_table fields. In single-slice mode each ROI is measured only on its own
 * stored position and recorded as trajectory 1. In all-slices mode every ROI is measured on every
 * slice and numbered by its index plus one.
 */
package process;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.gui.Roi;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;
import ij.plugin.frame.RoiManager;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

import table.ResultsTableView;

/**
 * This plugin integrates the ROIs of the ROI Manager over the slices
 * of the current image, subtracting the median background
 *
 */
public class IntegrateROI implements PlugIn{ 

	/**
	 * This is the next table row to write, and integratePeak advances it.
	 */
	private int row = 0;
	/**
	 * This full-image rectangle excludes pixel coordinates that fall outside the image.
	 */
	private Roi imageRoi;
	private ResultsTable data_table;
	/**
	 * Margin in pixels added on every side of the bounding box.
	 */
	private int backgroundRadius = 40; 
	
	@Override
	public void run(String arg0) {

		String[] items = new String[2];
		items[0] = "single slices";
		items[1] = "all slices";

		GenericDialog dialog = new GenericDialog("Integrate Trajectories");
		dialog.addNumericField("Background Radius (added to inner radius)",backgroundRadius,0);
		dialog.addRadioButtonGroup("Integrate each ROI for", items, 1, 2, items[1]);
		dialog.showDialog();
		if(dialog.wasCanceled()){
			return;
		}
		backgroundRadius = (int) dialog.getNextNumber();
		boolean processBySlice = false;
		if(dialog.getNextRadioButton().equals(items[0])){
			processBySlice = true;
		}
		
		// create a new table to show results;
		data_table = new ResultsTable();
		RoiManager roiManager = RoiManager.getInstance();
		if(roiManager == null){
			IJ.showMessage("No ROI Manager!");
			return;
		}
		Roi[] rois = roiManager.getRoisAsArray();
		ImagePlus image = WindowManager.getCurrentImage();
		if(image == null){
			IJ.noImage();
			return;
		}
		ImageProcessor ip = image.getProcessor();
		imageRoi = new Roi(0, 0, ip.getWidth(), ip.getHeight());
		if(processBySlice){
			for(int i = 0; i < rois.length; i++){
				// The ROI's stored position picks the slice and is also written to the slice
				// column.
				image.setSlice(rois[i].getPosition());
				ip = image.getProcessor();
				integratePeak(rois[i], 1, rois[i].getPosition(), ip);
			}
		}else{
			// slice numbers are 1-based
			for(int slice = 1; slice <= image.getStackSize(); slice++){
				image.setSlice(slice);	
				ip = image.getProcessor();			
				for(int i = 0; i < rois.length; i++){
					integratePeak(rois[i], i + 1, slice, ip);
				}
			}		
		}
		// show new results table
		new ResultsTableView(data_table, "Trajectory Integrations");
	}
	
	// the ROI integration code
	private void integratePeak(Roi roi, int trajNum, int slice, ImageProcessor ip){
		Rectangle rect = roi.getBounds();
		ArrayList<Float> bgValues = new ArrayList<Float>();
		int roiSize = 0;
		float ROIsum = 0;
		// The sum covers every in-image pixel of the bounding rectangle, not only the ROI shape,
		// and roiSize counts them.
		for(int y =rect.y; y < rect.y+rect.height; y++){
			for(int x=rect.x; x< rect.x+rect.width; x++){
				if(imageRoi.contains(x,y)){
					ROIsum += ip.getf(x,y);
					roiSize++;
				}
			}
		}
		//now the background pixels
		for(int y =rect.y-backgroundRadius; y < rect.y+rect.height+backgroundRadius; y++){
			for(int x=rect.x-backgroundRadius; x< rect.x+rect.width+backgroundRadius; x++){
				// The background is the expanded box minus the pixels in the ROI shape; a 12x12
				// rectangle with radius 40, fully inside the image, gives 92*92-144 = 8320 values.
				if(imageRoi.contains(x,y) & !roi.contains(x, y)){
					bgValues.add(ip.getf(x,y));
				}
			}
		}
		// compute the median of the background
		Collections.sort(bgValues);
		double median;
		// An even count averages the two middle sorted values, which for 8320 values are indices
		// 4159 and 4160.
		if (bgValues.size() % 2 == 0)
		    median = ((double)bgValues.get(bgValues.size()/2) + (double)bgValues.get(bgValues.size()/2 - 1))/2;
		else
		    median = bgValues.get(bgValues.size()/2);
		data_table.setValue("trajectory", row, trajNum);
		// x and y are the bounding box's top-left corner, not its centre.
		data_table.setValue("x", row, rect.x);
		data_table.setValue("y", row, rect.y);
		// A sum of 5000 over 144 pixels with a median of 20 gives 5000 - 2880 = 2120.
		data_table.setValue("Intensity", row, (ROIsum - (median*roiSize)));
		data_table.setValue("Pixel Background", row, median);// value per pixel		
		data_table.setValue("slice", row, slice);
		row++;
	}

}
