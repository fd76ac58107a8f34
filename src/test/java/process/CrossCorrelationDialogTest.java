/*
 * Checks the cross-correlation dialog while it is open: the plug-in runs on a thread of its own,
 * the test picks values in its choice boxes on the AWT event thread, and then closes the dialog.
 */
package process;

import static org.junit.Assert.assertEquals;

import ij.IJ;
import ij.gui.GenericDialog;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

import table.PluginTestCase;

public class CrossCorrelationDialogTest extends PluginTestCase {

	@Test
	public void choosingTableTwoRefillsOnlyTheSecondColumnBox() throws Exception {
		showTable("first", "A", new double[]{1, 2}, "B", new double[]{3, 4});
		showTable("second", "C", new double[]{1, 2}, "D", new double[]{3, 4});
		// With no macro options on this thread the plug-in shows its dialog and waits for it, so
		// it cannot run on the test thread.
		Thread plugin = new Thread(() -> IJ.runPlugIn("process.CrossCorrelation", ""));
		plugin.start();
		GenericDialog dialog = null;
		// Polls every 50 ms, at most 100 times, for a GenericDialog that is showing.
		for(int i = 0; i < 100 && dialog == null; i++){
			Thread.sleep(50);
			for(Window window : Window.getWindows()){
				if(window instanceof GenericDialog && window.isShowing()){
					dialog = (GenericDialog) window;
				}
			}
		}
		final GenericDialog shown = dialog;
		// The boxes are taken by their position in the dialog: 1, 2 and 3 are used as the first
		// column, the second table and the second column.
		final Choice column1 = (Choice) shown.getChoices().get(1);
		final Choice table2 = (Choice) shown.getChoices().get(2);
		final Choice column2 = (Choice) shown.getChoices().get(3);
		// the user picks column B, then the second table, as AWT reports each choice
		EventQueue.invokeAndWait(() -> {
			column1.select("B");
			shown.itemStateChanged(new ItemEvent(column1, ItemEvent.ITEM_STATE_CHANGED, "B", ItemEvent.SELECTED));
			table2.select("second");
			shown.itemStateChanged(new ItemEvent(table2, ItemEvent.ITEM_STATE_CHANGED, "second", ItemEvent.SELECTED));
		});

		// B staying selected shows that choosing the second table left the first column box alone,
		// while the second column box now lists only C and D.
		assertEquals("B", column1.getSelectedItem());
		assertEquals(2, column2.getItemCount());
		assertEquals("C", column2.getItem(0));
		assertEquals("D", column2.getItem(1));
		// Closing the window ends the dialog so the plug-in thread can return; join waits at most
		// 5 s for it.
		EventQueue.invokeAndWait(() -> shown.windowClosing(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
		plugin.join(5000);
	}
}
