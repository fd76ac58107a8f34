/*
 * Checks that only windows holding a results table are listed as table titles, so a plain text
 * window shown beside one is left out.
 */
package table;

import static org.junit.Assert.assertArrayEquals;

import ij.measure.ResultsTable;
import ij.text.TextWindow;

import org.junit.Test;

public class ResultsTableUtilTest extends PluginTestCase {

	@Test
	public void listsShownTablesButNotPlainTextWindows(){
		ResultsTable table = new ResultsTable();
		table.setValue("Intensity", 0, 1);
		new ResultsTableView(table, "Trajectory Integrations");
		// A TextWindow built from plain text holds no results table.
		new TextWindow("Notes", "plain text", 200, 100);

		assertArrayEquals(new String[]{"Trajectory Integrations"}, ResultsTableUtil.getResultsTableTitles());
	}
}
