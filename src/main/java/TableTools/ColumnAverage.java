package TableTools;

import ij.IJ;
import ij.gui.DialogListener;
import ij.gui.GenericDialog;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.util.Vector;

import table.ResultsTableSorter;
import table.ResultsTableUtil;

/**
 * This plugin computes averages for values of a table column
 * based on values of a second group_by column
 * eg: Average slice values for average trajectory intensity
 *
 */
public class ColumnAverage implements PlugIn, DialogListener{

	
	/**
	 * columnToAverage and groupColumn are assigned only in dialogItemChanged; run reads them after
	 * the dialog closes.
	 */
	private ResultsTable table1;
	private String[] tableTitles;
	private String tableName;
	private String columnToAverage;
	private String groupColumn;

	
	@Override
	public void run(String arg) {
		// get the results tables current in results;
		tableTitles = ResultsTableUtil.getResultsTableTitles();
		if(tableTitles.length == 0){
			IJ.showMessage("No results tables!");
			return;
		}
		
		// start with the first table
		tableName = tableTitles[0];
		table1 = ResultsTableUtil.getResultsTable(tableName);
		// Headings are split on commas or runs of tabs.
		String[] columns = table1.getColumnHeadings().split(",|\\t+");
		
		GenericDialog dialog = new GenericDialog("Average Column Values");
		dialog.addChoice("Table", tableTitles, tableName);
		dialog.addChoice("column to average", columns,"Intensity");
		dialog.addChoice("group_by", columns,"slice");
		dialog.addDialogListener(this);
		dialog.showDialog();
		if(dialog.wasCanceled()){
			return;
		}
		
		// use a new Results table for output
		ResultsTable output = new ResultsTable();
		// sort on group_by column 
		ResultsTableSorter.sort(table1, true,"", groupColumn);
		// now sum all column data for grouped column values
		double sum = 0;
		int num = 0;
		int row = 0;
		// curValue starts at row 0's group, so row 0 is summed in the first branch and every group
		// closes only when the value changes.
		double curValue = table1.getValue(groupColumn, 0);
		for(int i=0; i<table1.getCounter(); i++){
			if(table1.getValue(groupColumn, i) == curValue){
				sum += table1.getValue(columnToAverage, i);
				num++;
			}else{
				// For example, slices 1,1,2 with intensities 4,6,8 give output rows (5, slice 1)
				// and (8, slice 2).
				output.setValue("Average "+columnToAverage,row, sum/num);
				output.setValue(groupColumn, row, curValue);
				row++;
				// Row i opens the new group, so its value starts the new sum instead of being
				// added to the old one.
				sum = table1.getValue(columnToAverage, i);
				num = 1;
				curValue = table1.getValue(groupColumn, i);
			}
		}
		// add the average of the last group
		if(num > 0){
			output.setValue("Average "+columnToAverage,row, sum/num);
			output.setValue(groupColumn, row, curValue);
		}
		// sort original data  to reset sort order
		if(table1.getColumnIndex("slice") != -1){
			if(table1.getColumnIndex("trajectory") != -1){
				ResultsTableSorter.sort(table1, true,"slice", "trajectory");	
			}
			ResultsTableSorter.sort(table1, true,"slice", "");	
		}
		
		ResultsTableUtil.show(output, "Average "+columnToAverage);		
	}

	@Override
	public boolean dialogItemChanged(GenericDialog dialog, AWTEvent arg1) {
		// check if different Result Table has been selected
		String newTable = dialog.getNextChoice();
		if(newTable != tableName){
			tableName = newTable;
			// get columns from new result table
			String[] columns = ResultsTableUtil.getResultsTable(tableName).getColumnHeadings().split(",|\\t+");

			// update possible columns in dialog
			Vector choice_boxes = dialog.getChoices();
			((Choice) choice_boxes.get(1)).removeAll();
			((Choice) choice_boxes.get(2)).removeAll();
			// Choice 0 is the table box. Choices 1 and 2, the average and group_by boxes, are both
			// refilled with the new table's columns.
			for(int i=0; i < columns.length; i++){
				((Choice) choice_boxes.get(1)).add(columns[i]);
				((Choice) choice_boxes.get(2)).add(columns[i]);
			}
			// have revert to default selections
			((Choice) choice_boxes.get(1)).select("Intensity");
			((Choice) choice_boxes.get(2)).select("slice");
		}
		// get new results table
		table1 = ResultsTableUtil.getResultsTable(tableName);	
		// get selections.
		columnToAverage = dialog.getNextChoice();
		// The getNextChoice calls must follow the order the choices were added: table, then column
		// to average, then group_by.
		groupColumn = dialog.getNextChoice();

		// Returning true keeps the current input accepted.
		return true;
	}

}
