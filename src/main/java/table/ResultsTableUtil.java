package table;

import ij.WindowManager;
import ij.measure.ResultsTable;
import ij.text.TextWindow;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * Finds and shows the results tables open in ImageJ
 *
 */
public class ResultsTableUtil {

	// titles of the open windows that hold a results table; the Log and other text windows hold none
	public static String[] getResultsTableTitles(){
		ArrayList<String> titles = new ArrayList<String>();
		// Only non-image windows are scanned, so image windows are never listed.
		Frame[] windows = WindowManager.getNonImageWindows();
		for(int i = 0; i < windows.length; i++){
			if(windows[i] instanceof TextWindow && ((TextWindow) windows[i]).getResultsTable() != null){
				titles.add(windows[i].getTitle());
			}
		}
		// Returns an empty array when no results table is open.
		return titles.toArray(new String[0]);
	}

	// the results table of the window with that title
	public static ResultsTable getResultsTable(String title){
		return ResultsTable.getResultsTable(title);
	}

	// shows the table in a window with that title, reusing an open one
	public static void show(ResultsTable table, String title){
		table.show(title);
	}
}
