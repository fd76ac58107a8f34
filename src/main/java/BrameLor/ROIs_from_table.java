/*
 * Builds one rectangular ROI for each run of consecutive rows that share a trajectory value in a
 * chosen results table. Each rectangle is placed around the run's mean x and y, offset by the
 * dialog's x0 and y0 and sized by its width and height. Every ROI is added to the open ROI
 * Manager, or to a new one if none exists.
 */
package BrameLor;

import ij.IJ;
import ij.gui.GenericDialog;
import ij.gui.Roi;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;
import ij.plugin.frame.RoiManager;

import java.awt.Rectangle;

import table.ResultsTableUtil;

public class ROIs_from_table implements PlugIn{
	
	public void run(String arg){
		String[] tableTitles = ResultsTableUtil.getResultsTableTitles();
		if(tableTitles.length == 0){
			IJ.showMessage("No results tables!");
			return;
		}
		// select table and ROI dimensions
		GenericDialog dialog = new GenericDialog("ROIs from table");
		dialog.addMessage("Table must contain x, y and trajectory columns for particle positions and numbering.");
		dialog.addChoice("Data Table", tableTitles, tableTitles[0]);
		dialog.addMessage("ROI dimensions - position (x0, y0) relative to mean x and y.");
		dialog.addNumericField("x0",-6,0);
		dialog.addNumericField("y0",-6,0);
		dialog.addNumericField("width",12,0);
		dialog.addNumericField("height",12,0);
		dialog.showDialog();
		if(dialog.wasCanceled()){
			return;
		}
		ResultsTable data_table = ResultsTableUtil.getResultsTable(dialog.getNextChoice());
		// The getNext calls must follow the order in which the fields were added, and the int cast
		// drops any fraction, so 5.7 becomes 5.
		int x0 = (int) dialog.getNextNumber();
		int y0 = (int) dialog.getNextNumber();
		int width = (int) dialog.getNextNumber();
		int height = (int) dialog.getNextNumber();
		
		// get the ROI Manager; create one if no one already exists
		RoiManager roiManager = RoiManager.getInstance();
		if(roiManager == null){
			roiManager= new RoiManager();
		}
		
		// With no trajectory column nothing is added and no message is shown.
		if(data_table.getColumnIndex("trajectory") != -1){
			double[] group_num = data_table.getColumnAsDoubles(data_table.getColumnIndex("trajectory"));
			// Row 0 seeds the sums so the loop can start at row 1 and compare each row with the
			// one before it; a trajectory whose rows are not adjacent therefore yields several
			// ROIs with the same name.
			double xMidsum = data_table.getValue("x", 0);
			double yMidsum = data_table.getValue("y", 0);
			int trajLength = 1;
			for (int i =1; i<data_table.getCounter();i++){
				if(group_num[i]!=group_num[i-1]){
					// The int cast truncates the mean: x values 10, 11 and 13 sum to 34, and 34/3
					// gives 11, so with x0 = -6 and width 12 the box spans 5 to 16.
					int x_value = (int) (xMidsum/trajLength);
					int y_value = (int) (yMidsum/trajLength);
					Rectangle r = new Rectangle(x_value+x0, y_value+y0, width, height);
					Roi roi = new Roi(r);
					roi.setName("trajectory_" + (int) group_num[i-1]);
					roiManager.addRoi(roi);
					// These reset to zero because the lines after this block add row i, so the new
					// run starts with length 1.
					xMidsum = 0;
					yMidsum = 0;
					trajLength = 0;
				}
				trajLength+= 1;
				xMidsum += data_table.getValue("x", i);
				yMidsum += data_table.getValue("y", i);
			}
			// add the ROI for the last trajectory
			if(trajLength > 0){
				int x_value = (int) (xMidsum/trajLength);
				int y_value = (int) (yMidsum/trajLength);
				Rectangle r = new Rectangle(x_value+x0, y_value+y0, width, height);
				Roi roi = new Roi(r);
				// The final run has no following change of value to close it, so its name comes
				// from the last row.
				roi.setName("trajectory_" + (int) group_num[data_table.getCounter()-1]);
				roiManager.addRoi(roi);
			}
		}
	}
}
