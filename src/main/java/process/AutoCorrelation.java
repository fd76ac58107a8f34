/*
 * Computes the normalised autocorrelation of one numeric column for lags 1 up to the chosen lag
 * and shows the values in a new table. When the table has a trajectory column, only rows of the
 * chosen trajectory are used. run gathers the series into data and then sets N, Mean and Variance.
 * The helper methods read these fields, so Mean must be set before compute_variance, and both
 * before compute_autoc.
 */
package process;

import ij.IJ;
import ij.gui.GenericDialog;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;

import java.util.ArrayList;

import table.ResultsTableUtil;
import table.ResultsTableView;

public class AutoCorrelation implements PlugIn{

	
	private String iColumn = "Intensity";
	// for selecting columns
	private String[] columns;
	// for selecting tables
	private String[] tableTitles;
	private String tableName;
	private ArrayList<Double> data = new ArrayList<Double>();
	private int group = 0;
	long N, num_lag = 100;
	double Mean, Variance;
	double integration_Time = 0.1;
	ResultsTable data_table;
	
	
	public void run(String arg0) {

		tableTitles = ResultsTableUtil.getResultsTableTitles();
		if(tableTitles.length == 0){
			IJ.showMessage("No results tables!");
			return;
		}
		tableName = tableTitles[0];
		data_table = ResultsTableUtil.getResultsTable(tableName);

		GenericDialog dialog = new GenericDialog("Autocorrelation");
		// Headings are split on single tabs only.
		columns = data_table.getColumnHeadings().split("\\t");
		dialog.addChoice("Data Table", tableTitles, tableTitles[0]);
		dialog.addChoice("Column", columns, iColumn);
		dialog.addNumericField("Trajectory", group, 0);
		dialog.addNumericField("Lag", num_lag, 0);
		dialog.showDialog();
		if(dialog.wasCanceled()){
			return;
		}
		// get the name of the new table;
		tableName = dialog.getNextChoice();
		data_table = ResultsTableUtil.getResultsTable(tableName);

		// get the selected column
		iColumn = dialog.getNextChoice();
		// get the trajectory number an lag
		group = (int) dialog.getNextNumber();
		num_lag = (int) dialog.getNextNumber();
		
		ResultsTable output = new ResultsTable();
		for (int i = 0; i < data_table.getCounter(); i++){
			if(data_table.getColumnIndex("trajectory") != -1){
				// A row is kept only when its trajectory value equals the integer group exactly.
				if(data_table.getValue("trajectory", i) == group){
					data.add(data_table.getValue(iColumn, i));
				}
			}else{
				data.add(data_table.getValue(iColumn, i));
			}
		}

		N = data.size();
		// Clamping keeps every lag below N, so N-lag is at least 1; with 50 values and a lag of
		// 100, 49 lags are output.
		if (num_lag >= N){
			num_lag = N-1;
		}
		// compute mean and variance
		Mean = compute_mean();
		Variance = compute_variance();
		for (int i = 0; i<num_lag;i++){
			// Output row i holds lag i+1, which is stored under "slice".
			output.setValue("autocorr", i, compute_autoc(i+1));
			output.setValue("slice", i, (i+1));
		}
		new ResultsTableView(output, "Autocorrelation");

	}
	
	// calculates the mean of the selected trajectory
	double compute_mean(){
		double mean = 0;
		for(int i = 0; i < N; i++){
			// Dividing each term by N builds the mean directly.
			mean+=data.get(i)/N;
		}
		return(mean);
	}
	
	// calculates the variance of the selected trajectory
	double compute_variance(){
		double var = 0;		
		for(int i = 0; i < N; i++){
			// This is the population variance, divided by N.
			var+=Math.pow((data.get(i) - Mean), 2) / (N);
		}
		return(var);
	}	
	
	// calculates the autocorrelation of the selected trajectory for the given lag
	double compute_autoc(int lag){
		double autocv = 0;		
		for(int i = 0; i < N-lag; i++){
			// The sum divides by the number of pairs, N-lag. For 1, 2, 3, 4 the mean is 2.5 and
			// the variance is 1.25; at lag 1 the products 0.75, -0.25 and 0.75 give 1.25/3, about
			// 0.417, and dividing by the variance gives 0.333.
			autocv+= ((data.get(i) - Mean)*(data.get(i+lag) - Mean) / (N-lag));
		}
		double ac_value = autocv/Variance;
		return(ac_value);
	}	
}
