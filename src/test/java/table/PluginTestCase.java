package table;

import ij.IJ;
import ij.Macro;
import ij.WindowManager;
import ij.measure.ResultsTable;
import ij.plugin.frame.RoiManager;

import java.awt.Frame;

import org.junit.After;

/**
 * Runs plug-ins as a macro does, on tables shown in ImageJ, and closes what a test opened
 *
 */
public abstract class PluginTestCase {

	// shows a table of the given columns, each heading followed by its values
	protected static void showTable(String title, Object... columns){
		ResultsTable table = new ResultsTable();
		for(int c = 0; c < columns.length; c += 2){
			// Arguments alternate heading and double[]; any other type or an odd count throws.
			double[] values = (double[]) columns[c+1];
			for(int row = 0; row < values.length; row++){
				table.setValue((String) columns[c], row, values[row]);
			}
		}
		table.show(title);
	}

	// runs the plug-in with its dialog answered by the macro options, which ImageJ reads only on
	// threads named as its macro threads are
	protected static void run(String className, String options){
		Thread thread = Thread.currentThread();
		// The prefix is added only once, so repeated runs on one thread don't stack it.
		if(!thread.getName().startsWith("Run$_")){
			thread.setName("Run$_" + thread.getName());
		}
		Macro.setOptions(thread, options);
		try{
			IJ.runPlugIn(className, "");
		}finally{
			// Cleared even when the plug-in throws, so a later dialog on this thread reads no
			// leftover options.
			Macro.setOptions(thread, null);
		}
	}

	// a column of the table shown under that title
	protected static double[] column(String title, String heading){
		return ResultsTableUtil.getResultsTable(title).getColumn(heading);
	}

	@After
	public void closeAll(){
		RoiManager roiManager = RoiManager.getInstance();
		if(roiManager != null){
			roiManager.reset();
			roiManager.close();
		}
		// Each table and text window is disposed and unregistered, so the next test's title
		// lookups find none of these.
		for(Frame window : WindowManager.getNonImageWindows()){
			window.dispose();
			WindowManager.removeWindow(window);
		}
		WindowManager.closeAllWindows();
	}
}
