package process;

import ij.IJ;
import ij.gui.DialogListener;
import ij.gui.GenericDialog;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.util.ArrayList;
import java.util.Vector;

import table.ResultsTableUtil;
import table.ResultsTableView;

/**
 * Correlates value i of the first series with value i+lag of the second for lags 1 to num_lag,
 * normalised by both standard deviations.
 */
public class CrossCorrelation implements PlugIn, DialogListener{

	private String Column1 = "Intensity";
	private String Column2 = "Intensity";

	private int group1 = 0;
	private int group2 = 0;
	// for selecting columns
	private String[] columns;
	// for selecting tables
	private String[] tableTitles;
	private String tableName1;
	private String tableName2;
	
	long N, num_lag = 100;
	double integration_Time = 0.1;
	ResultsTable data_table1;
	ResultsTable data_table2;
	
	
	public void run(String arg0) {

		tableTitles = ResultsTableUtil.getResultsTableTitles();
		if(tableTitles.length == 0){
			IJ.showMessage("No results tables!");
			return;
		}
		tableName1 = tableTitles[0];
		tableName2 = tableTitles[0];
		data_table1 = ResultsTableUtil.getResultsTable(tableTitles[0]);
		// Both tables start as the first listed table.
		data_table2 = ResultsTableUtil.getResultsTable(tableTitles[0]);

		GenericDialog dialog = new GenericDialog("Autocorrelation");
		// Both column boxes start with the first table's columns; dialogItemChanged refills a box
		// when its table changes.
		columns = data_table1.getColumnHeadings().split("\\t");
		dialog.addChoice("Data Table 1", tableTitles, tableTitles[0]);
		dialog.addChoice("Column", columns, Column1);
		dialog.addNumericField("Trajectory", group1, 0);
		dialog.addMessage("VS");
		dialog.addChoice("Data Table 2", tableTitles, tableTitles[0]);
		dialog.addChoice("Column", columns, Column2);
		dialog.addNumericField("Trajectory", group2, 0);
		dialog.addNumericField("Lag", num_lag, 0);
		dialog.addDialogListener(this);
		dialog.showDialog();
		if(dialog.wasCanceled()){
			return;
		}
		// get the name of the new table; update global data table;
		tableName1 = dialog.getNextChoice();
		data_table1 = ResultsTableUtil.getResultsTable(tableName1);
		Column1 = dialog.getNextChoice();
		group1 = (int) dialog.getNextNumber();
		

		tableName2 = dialog.getNextChoice();
		data_table2 = ResultsTableUtil.getResultsTable(tableName2);
		Column2 = dialog.getNextChoice();
		group2 = (int) dialog.getNextNumber();
		num_lag = (int) dialog.getNextNumber();
	
		
		ResultsTable output = new ResultsTable();
		ArrayList<Double> data1 = new ArrayList<Double>();
		ArrayList<Double> data2 = new ArrayList<Double>();		
		// Each series keeps only rows of its chosen trajectory when its table has a trajectory
		// column; otherwise it keeps the whole column.
		for (int i = 0; i < data_table1.getCounter(); i++){
			if(data_table1.getColumnIndex("trajectory") != -1){
				if(data_table1.getValue("trajectory", i) == group1){
					data1.add(data_table1.getValue(Column1, i));
				}
			}else{
				data1.add(data_table1.getValue(Column1, i));
			}
		}
		for (int i = 0; i < data_table2.getCounter(); i++){
			if(data_table2.getColumnIndex("trajectory") != -1){
				if(data_table2.getValue("trajectory", i) == group2){
					data2.add(data_table2.getValue(Column2, i));
				}
			}else{
				data2.add(data_table2.getValue(Column2, i));
			}
		}
		
		// N is the length of the shorter series; only the first N values of each enter its mean,
		// deviation and products.
		N = Math.min(data1.size(), data2.size());
		// The lag is capped at N-1 so every lag keeps at least one pair of values.
		if (num_lag >= N){
			num_lag = N-1;
		}
		// compute means and standard deviations
		double Mean1 = compute_mean(data1);
		double std1 = compute_std(data1, Mean1);
		double Mean2 = compute_mean(data2);
		double std2 = compute_std(data2, Mean2);
		for (int i = 0; i<num_lag;i++){
			output.setValue("crosscorr", i, compute_crosscorr(data1, data2, Mean1, Mean2, std1, std2, (i+1)));
			output.setValue("slice", i, (i+1));
		}
		new ResultsTableView(output, "Cross-correlation");

	}
	
	// calculates the mean of the selected trajectory
	double compute_mean(ArrayList<Double> data){
		double mean = 0;
		for(int i = 0; i < N; i++){
			mean+=data.get(i)/N;
		}
		return(mean);
	}
	
	// calculates the standard deviation of the selected trajectory
	double compute_std(ArrayList<Double> data, double Mean){
		double var = 0;		
		for(int i = 0; i < N; i++){
			// Population variance, divided by N, before the square root.
			var+=Math.pow((data.get(i) - Mean), 2) / (N);
		}
		return(Math.sqrt(var));
	}	
	
	// calculates the cross-correlation of the two trajectories for the given lag
	double compute_crosscorr(ArrayList<Double> data1, ArrayList<Double> data2,
			double Mean1, double Mean2, double std1, double std2, int lag){
		double crosscv = 0;		
		for(int i = 0; i < N-lag; i++){
			// Only positive lags are computed, so the first series always leads the second.
			crosscv+= ((data1.get(i) - Mean1)*(data2.get(i+lag) - Mean2) / (N-lag));
		}
		// normalisation using product of standard deviations
		double cc_value = crosscv/(std1 * std2);
		return(cc_value);
	}

	/**
	 * Items must be read in the order they were added. Choices are table 1, column 1, table 2,
	 * column 2. Numeric fields are trajectory 1, trajectory 2, then lag.
	 */
	@Override
	public boolean dialogItemChanged(GenericDialog dialog, AWTEvent arg1) {
		// check if Result Table A has been changed
		String newTable1 = dialog.getNextChoice();
		if(newTable1 != tableName1){
			tableName1 = newTable1;
			// get columns from new result table
			String[] columnsA = ResultsTableUtil.getResultsTable(tableName1).getColumnHeadings().split(",|\\t+");

			// update possible columns in dialog
			Vector choice_boxes = dialog.getChoices();
			((Choice) choice_boxes.get(1)).removeAll();
			for(int i=0; i < columnsA.length; i++){
				((Choice) choice_boxes.get(1)).add(columnsA[i]);
			}
			((Choice) choice_boxes.get(1)).select("Intensity");
		}
		// get new results table
		data_table1 = ResultsTableUtil.getResultsTable(tableName1);	
		// get columns
		Column1 = dialog.getNextChoice();
		group1 = (int) dialog.getNextNumber();
		
		// check if Result Table B has been changed
		String newTable2 = dialog.getNextChoice();
		if(newTable2 != tableName2){
			tableName2 = newTable2;
			// get columns from new result table
			String[] columnsB = ResultsTableUtil.getResultsTable(tableName2).getColumnHeadings().split(",|\\t+");

			// update possible columns in dialog
			Vector choice_boxes = dialog.getChoices();
			((Choice) choice_boxes.get(3)).removeAll();
			for(int i=0; i < columnsB.length; i++){
				((Choice) choice_boxes.get(3)).add(columnsB[i]);
			}
			((Choice) choice_boxes.get(3)).select("Intensity");
		}
		// get new results table
		data_table2 = ResultsTableUtil.getResultsTable(tableName2);
		// get columns
		Column2 = dialog.getNextChoice();
		group2 = (int) dialog.getNextNumber();

		num_lag = (int) dialog.getNextNumber();
		
		return true;
	}
	
}
