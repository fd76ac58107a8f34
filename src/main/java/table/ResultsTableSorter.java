package table;

import ij.macro.Variable;
import ij.measure.ResultsTable;

import java.util.Arrays;

/**
 * Sorts the rows of a results table in place on up to two columns
 *
 */
public class ResultsTableSorter {

	/**
	 * Sorts by column1, and rows equal there by column2. An empty column name leaves that key
	 * out. Rows equal on both keys keep their order, and each row moves whole, label included.
	 */
	public static void sort(ResultsTable table, boolean ascending, String column1, String column2){
		// Both keys are indexed by the original row numbers, as the entries of order are.
		final double[] key1 = keyValues(table, column1);
		final double[] key2 = keyValues(table, column2);
		final int direction = ascending ? 1 : -1;
		int rows = table.getCounter();
		// Boxed so that a comparator can be passed; order[i] ends up as the old index of the row
		// that lands at position i.
		Integer[] order = new Integer[rows];
		for(int i = 0; i < rows; i++){
			order[i] = i;
		}
		// sorting objects is stable, so ties keep their order
		Arrays.sort(order, (a, b) -> {
			int result = Double.compare(key1[a], key1[b]);
			if(result == 0){
				result = Double.compare(key2[a], key2[b]);
			}
			// Descending flips both keys at once, and a tie still returns 0, so tied rows keep
			// their order.
			return direction*result;
		});
		// move every column, and the row labels, into the new order
		for(String heading : table.getHeadings()){
			if(heading.equals("Label")){
				// Labels are gathered into a new array first, because writing them back in place
				// would overwrite labels still to be read.
				String[] labels = new String[rows];
				for(int i = 0; i < rows; i++){
					labels[i] = table.getLabel(order[i]);
				}
				for(int i = 0; i < rows; i++){
					table.setLabel(labels[i], i);
				}
			}else{
				Variable[] column = table.getColumnAsVariables(heading);
				// A new array for the same reason: column[order[i]] must still see the unmoved
				// values.
				Variable[] sorted = new Variable[rows];
				for(int i = 0; i < rows; i++){
					sorted[i] = column[order[i]];
				}
				table.setColumn(heading, sorted);
			}
		}
	}

	// the key of each row; all rows tie on an empty column name
	private static double[] keyValues(ResultsTable table, String column){
		if(column.isEmpty()){
			return new double[table.getCounter()];
		}
		return table.getColumn(column);
	}
}
