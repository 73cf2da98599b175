package com.microchip.NVICmanager;

import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Base of the NVIC table: holds the interrupt list that the subclass's model shows and builds
 * itself once on construction, since the window only listens for state changes afterwards.
 */
public abstract class NVICSettingsTable extends JTable
{
	/**
	 * One "name~caption" entry per interrupt, as NVICState.getInterruptList() returns them.
	 */
	protected ArrayList<String> _vectors = new ArrayList<String>();
	
	
	/**
	 * rebuild() runs here, before the subclass's own field initializers, so a rebuild must not
	 * rely on them.
	 */
	public NVICSettingsTable()
	{
		rebuild();
	}
	
	/**
	 * Replaces the model from the current state; runs on construction and on every state change.
	 */
	public abstract void rebuild();
	
	public void NVICStateChanged()
	{
		rebuild();
	}
	
	/**
	 * Drops the model and the interrupt list; the table stays safe to paint and to lose focus.
	 */
	public void destroy()
	{
		// Dropping the sorter first keeps it from mapping rows of the old model onto the empty
		// one.
		setRowSorter(null);
		setModel(new DefaultTableModel());
		_vectors = new ArrayList<String>();
	}
	
	
	/**
	 * Keeps every row unselected.
	 */
	public static class NullSelectionModel extends DefaultListSelectionModel
	{
		/**
		 * changeSelection goes through these two, so ignoring them keeps the selection empty.
		 */
		@Override
		public void setSelectionInterval(int index0, int index1) { }
		
		@Override
		public void addSelectionInterval(int index0, int index1) { }
	}
}
