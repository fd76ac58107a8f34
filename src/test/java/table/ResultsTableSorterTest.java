/*
 * Checks the two-key sort on a five-row table with labels: rows move whole, ties keep their input
 * order, and an empty first key sorts on the second key alone.
 */
package table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ij.measure.ResultsTable;

import org.junit.Test;

public class ResultsTableSorterTest {

	// rows a to e: slice 2,1,2,1,1 and trajectory 1,2,1,1,2, with an order column to see ties
	private static ResultsTable table(){
		ResultsTable table = new ResultsTable();
		double[] slice = {2, 1, 2, 1, 1};
		double[] trajectory = {1, 2, 1, 1, 2};
		for(int row = 0; row < slice.length; row++){
			table.setValue("slice", row, slice[row]);
			table.setLabel("" + (char) ('a' + row), row);
			table.setValue("trajectory", row, trajectory[row]);
			table.setValue("order", row, row);
		}
		return table;
	}

	@Test
	public void sortsOnTwoKeysMovingWholeRowsAndKeepingTies(){
		ResultsTable table = table();
		ResultsTableSorter.sort(table, true, "slice", "trajectory");

		assertArrayEquals(new double[]{1, 1, 1, 2, 2}, table.getColumn("slice"), 0);
		assertArrayEquals(new double[]{1, 2, 2, 1, 1}, table.getColumn("trajectory"), 0);
		// The tie b and e (slice 1, trajectory 2) and the tie a and c (slice 2, trajectory 1) stay
		// in input order, giving d, b, e, a, c.
		assertArrayEquals(new double[]{3, 1, 4, 0, 2}, table.getColumn("order"), 0);
		assertEquals("d b e a c", table.getLabel(0) + " " + table.getLabel(1) + " " + table.getLabel(2)
				+ " " + table.getLabel(3) + " " + table.getLabel(4));
	}

	@Test
	public void sortsDescendingOnTheSecondKeyAloneWhenTheFirstIsEmpty(){
		ResultsTable table = table();
		ResultsTableSorter.sort(table, false, "", "trajectory");

		assertArrayEquals(new double[]{2, 2, 1, 1, 1}, table.getColumn("trajectory"), 0);
		// Descending flips only the comparison, so the tied rows still keep input order: b and e
		// for trajectory 2, then a, c and d for trajectory 1.
		assertArrayEquals(new double[]{1, 4, 0, 2, 3}, table.getColumn("order"), 0);
	}
}
