/*
 * Tests the NVIC settings table in a windowed host after the launcher has been clicked. Before
 * each test the table is found in the first NVIC window. The tests check the rows shown against
 * the device file's interrupts, and that edits to enable, handler and priority land in the "core"
 * component's symbols. They also cover which cells are editable, priority picks on a sorted view,
 * and closing the window mid-edit.
 */
package com.microchip.NVICmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.microchip.mh3.Core;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.plugin.ARM_M7_NVICmanager.HostTestBase;

import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

public class SettingsTableTest extends HostTestBase
{
	/**
	 * The first NVICSettingsTable met in a depth-first search of the first NVIC window's
	 * components.
	 */
	private NVICSettingsTable table;

	@Before
	public void openWindow() throws Exception
	{
		start(Core.Type.Windowed);
		clickLauncher();
		table = find(nvicWindows().get(0), NVICSettingsTable.class);
	}

	/**
	 * Reads a symbol of the "core" component, where the table's edits are expected to land.
	 */
	private static Object symbol(String id)
	{ return Database.get().getComponentManager().getSymbolValue(null, "core", id); }

	@Test
	public void showsEveryInterruptOfTheDeviceFile() throws Exception
	{
		// One row per interrupt element of the device file.
		int interrupts = Database.get().getATDFTree().getNode("/avr-tools-device-file/devices/device/interrupts").getChildren().size();
		assertEquals(interrupts, table.getRowCount());
		assertEquals("Reset (Reset Vector, invoked on Power up and warm reset)", table.getValueAt(0, 0));
		assertEquals("NMI (Non Maskable Interrupt)", table.getValueAt(1, 0));
		assertEquals("PIOA (Parallel I/O Controller A)", table.getValueAt(19, 0));
		// The database gives every interrupt the stored priority "7", so the "NA" here comes from
		// the table, not from the symbol.
		assertEquals("NA", table.getValueAt(2, 2));
		assertEquals("7", table.getValueAt(3, 2));

		// Even an explicit selection change must leave no row selected.
		onEdt(() -> table.changeSelection(19, 0, false, false));
		assertEquals(0, table.getSelectedRowCount());
	}

	@Test
	public void enableAndHandlerAreStoredForTheRowsIndex() throws Exception
	{
		// Row 19 is index 10, past the gap at 9.
		assertTrue(table.isCellEditable(19, 1));
		onEdt(() -> table.setValueAt(true, 19, 1));
		assertEquals(true, symbol("NVIC_10_ENABLE"));
		// Reading back through the table shows the stored symbol, not just the edited cell.
		assertEquals(true, table.getValueAt(19, 1));

		onEdt(() -> table.setValueAt("PioA_Handler", 19, 3));
		assertEquals("PioA_Handler", symbol("NVIC_10_HANDLER"));
		assertEquals("PioA_Handler", table.getValueAt(19, 3));
	}

	@Test
	public void editableCellsFollowLockAndIndex() throws Exception
	{
		assertFalse(table.isCellEditable(9, 3));	// SysTick: handler locked
		assertTrue(table.isCellEditable(10, 3));
		assertFalse(table.isCellEditable(12, 1));	// index 2
		assertFalse(table.isCellEditable(12, 2));
		assertTrue(table.isCellEditable(13, 1));	// index 3
		assertTrue(table.isCellEditable(13, 2));
		// Column 0 stays read-only even on a row whose enable and priority columns are editable.
		assertFalse(table.isCellEditable(13, 0));
	}

	/**
	 * Opens the Priority editor on a row and closes its popup, after choosing the item if one is given.
	 */
	@SuppressWarnings("unchecked")
	private void pickPriority(int row, Object item) throws Exception
	{
		onEdt(() -> {
			table.editCellAt(row, 2);
			// Column 2's editor is a JComboBox; the cast is unchecked, hence the SuppressWarnings.
			JComboBox<Object> combo = (JComboBox<Object>)table.getEditorComponent();
			combo.setPopupVisible(true);
			if (item != null) { combo.setSelectedItem(item); }
			combo.setPopupVisible(false);
		});
		// Lets the events raised by closing the popup, such as storing and rebuilding, run before
		// the caller asserts.
		settle();
	}

	@Test
	public void priorityPopupStoresItsItem() throws Exception
	{
		// Kept to show afterwards that storing the priority replaced the model.
		TableModel before = table.getModel();
		// Sorted by vector, PIOA (index 10, model row 19) moves to another view row.
		onEdt(() -> table.getRowSorter().toggleSortOrder(0));
		int pioa = 0;
		// Scans view rows for PIOA's caption; with no match it runs past the last row and
		// getValueAt throws.
		while (!table.getValueAt(pioa, 0).toString().startsWith("PIOA ")) { pioa++; }
		// Proves the sort moved the row, so writing to view index pioa instead of model row 19
		// would store under the wrong interrupt.
		assertNotEquals(19, pioa);
		pickPriority(pioa, 3);
		// Stored as the string "3" although the item picked is the Integer 3.
		assertEquals("3", symbol("NVIC_10_PRIORITY"));
		// A new model shows the table rebuilt itself after the store.
		assertNotSame(before, table.getModel());
		assertEquals("3", table.getValueAt(19, 2));
		assertFalse(table.isEditing());

		// Closed with no choice, the popup keeps the interrupt's priority.
		pickPriority(19, null);
		assertEquals("3", symbol("NVIC_10_PRIORITY"));
	}

	@Test
	public void closingWhileEditingThrowsNothing() throws Exception
	{
		JDialog window = nvicWindows().get(0);
		// Starting the edit and closing in one event-thread task makes the window close while the
		// editor is still active.
		onEdt(() -> {
			table.editCellAt(19, 3);
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		});
		settle();
		// Painting onto an offscreen image after the close; an exception here reaches the test
		// through invokeAndWait.
		onEdt(() -> table.paint(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics()));
		assertEquals(0, nvicWindows().size());
	}
}
