package table;

import ij.measure.ResultsTable;

/**
 * Shows a results table in a window of its own, listed afterwards by ResultsTableUtil
 *
 */
public class ResultsTableView {

	/**
	 * The window opens in the constructor; the object keeps no state.
	 */
	public ResultsTableView(ResultsTable table, String title){
		ResultsTableUtil.show(table, title);
	}
}
