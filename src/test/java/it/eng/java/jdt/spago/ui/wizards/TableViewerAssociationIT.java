/*
 * Opens the elements page and seeds its list with two rows, then opens the table editor from the
 * page's button. A ShellWatch drives the modal editor once its Close button has a listener: it
 * sorts by header clicks, adds a row and edits its name, channel, type and mode through the cell
 * editors, then deletes a row and closes. Afterwards the page still holds the same list object,
 * with the editor's changes in it.
 */
package it.eng.java.jdt.spago.ui.wizards;

import static it.eng.java.jdt.spago.SpagoTestSupport.button;
import static it.eng.java.jdt.spago.SpagoTestSupport.click;
import static it.eng.java.jdt.spago.SpagoTestSupport.find;
import static it.eng.java.jdt.spago.SpagoTestSupport.openWizard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import it.eng.java.jdt.spago.SpagoTestSupport.ShellWatch;

import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class TableViewerAssociationIT {

	/** Clicks a cell as a user does and returns the cell editor's control that opens there. */
	private static <T extends Control> T edit(Table table, int row, int column, Class<T> type) {
		table.setSelection(row);
		Rectangle cell = table.getItem(row).getBounds(column);
		Event click = new Event();
		// For a cell at x 100 with width 80, the click lands at x 140.
		click.x = cell.x + cell.width / 2;
		click.y = cell.y + cell.height / 2;
		click.button = 1;
		click.count = 1;
		table.notifyListeners(SWT.MouseDown, click);
		for (T control : find(table, type))
			if (control.isVisible())
				return control;
		throw new AssertionError("no editor in column " + column);
	}

	/**
	 * select alone sends no event, so the Selection event is sent by hand, as a user's pick would
	 * send it.
	 */
	private static void choose(CCombo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	private static String[] column(Table table, int column) {
		String[] texts = new String[table.getItemCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = table.getItem(i).getText(column);
		return texts;
	}

	@Test
	public void editorAddsEditsRefillsSortsAndDeletesRowsOfThePageList() throws Throwable {
		WizardDialog dialog = openWizard(new WizardSpagoElements(null));
		try {
			WizardInsertSpagoPage page = (WizardInsertSpagoPage) dialog.getCurrentPage();
			AssociationTaskList list = page.getAssociationList();
			// Added through the list before the editor opens, in the order b, a.
			list.add(new AssociationTask(new ActionBean("b", "x.A", "", "REQUEST", false)));
			list.add(new AssociationTask(new ActionBean("a", "x.B", "", "REQUEST", false)));
			ShellWatch editor = new ShellWatch("Task List - TableViewer Example", shell -> {
				Table table = find(shell, Table.class).get(0);
				// Shown as a, b although added as b, a: the table sorts by the name column.
				assertArrayEquals(new String[] { "a", "b" }, column(table, 0));
				click(table.getColumn(6));
				assertArrayEquals(new String[] { "b", "a" }, column(table, 0));
				click(table.getColumn(0));
				assertArrayEquals(new String[] { "a", "b" }, column(table, 0));

				click(button(shell, "Add"));
				assertEquals(3, list.getTasks().size());
				// The new row is appended to the list at index 2 and, with the name "NOTHING",
				// also sorts last in the table.
				AssociationTask added = (AssociationTask) list.getTasks().get(2);
				assertEquals("NOTHING", table.getItem(2).getText(0));

				Text name = edit(table, 2, 0, Text.class);
				name.setText("c");
				// DefaultSelection, the event Enter sends, commits the text editor's value to the
				// task.
				name.notifyListeners(SWT.DefaultSelection, new Event());
				assertEquals("c", added.getActionName());
				assertEquals("c", table.getItem(2).getText(0));

				CCombo channel = edit(table, 2, 7, CCombo.class);
				// Index 1 of CHANNELS is WAP.
				choose(channel, 1);
				channel.notifyListeners(SWT.DefaultSelection, new Event());
				assertEquals("WAP", added.getPublisherChannel());
				CCombo type = edit(table, 2, 8, CCombo.class);
				// Choosing WAP refills the type editor with WAP_TYPE; its index 1 is SERVLET,
				// which is also ALL_TYPES[1].
				assertArrayEquals(Parameters.WAP_TYPE, type.getItems());
				choose(type, 1);
				type.notifyListeners(SWT.DefaultSelection, new Event());
				assertEquals("SERVLET", added.getPublisherType());
				CCombo mode = edit(table, 2, 9, CCombo.class);
				assertArrayEquals(Parameters.SERVLET_MODE, mode.getItems());
				// The mode is committed without choosing an item.
				mode.notifyListeners(SWT.DefaultSelection, new Event());

				// In sorted order, index 1 is the row b.
				table.setSelection(1);
				click(button(shell, "Delete"));
				assertArrayEquals(new String[] { "a", "c" }, column(table, 0));

				click(button(shell, "Close"));
				assertTrue(shell.isDisposed());
			}).when(shell -> button(shell, "Close").isListening(SWT.Selection)); // run() hooks Close after open()

			click(button(page.getControl(), "&Table View Editor..."));

			editor.check();
			// The list was [b, a, c]; deleting b leaves [a, c], so index 1 holds c.
			assertSame(list, page.getAssociationList());
			assertEquals(2, list.getTasks().size());
			assertEquals("c", ((AssociationTask) list.getTasks().get(1)).getActionName());
		} finally {
			dialog.close();
		}
	}
}
