/*
 * Swing table with one row per NVIC interrupt, showing its name, enable flag, priority and handler
 * name. It reads and writes each value as a "core" component symbol named after the interrupt
 * index. rebuild fetches the interrupt list from NVICState, installs a fresh table model and sets
 * fixed column widths, renderers and the priority editor. The model and the priority editor each
 * turn a table row into an interrupt index with the same piecewise offset, so all four copies must
 * change together. Enable and handler edits go through the model's setValueAt, while priority
 * edits are stored by the combo editor.
 */
package com.microchip.NVICmanager;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.mh3.database.Database;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class SettingsTable extends NVICSettingsTable
{
	/**
	 * Settings for one column: header text, fixed width in pixels, editable flag and the value
	 * class that getColumnClass reports.
	 */
	private static class ColumnDefinition
	{
		String name; 
		int width; 
		boolean editable;
		Class<?> type;
		
		
		public ColumnDefinition(String name, int width, boolean editable, Class<?> type)
		{
			this.name = name;
			this.width = width;
			this.editable = editable;
			this.type = type;
		}
	}
	
	/**
	 * Header texts are HTML so the priority header can break onto a second line.
	 */
	static final String[] columnNames = 
	{ 
		"<html>Vector</center</html>", 
		"<html>Enable</center</html>",
		"<html>Priority <br> (0 = Highest)</html>",
		"<html>Handler Name</html>"
	};

	/**
	 * Ordinals index both columnNames and columnManifest and are also the table column indexes, so
	 * all three orders must match.
	 */
	enum ColumnNames
	{
		VECTOR,
		ENABLE,
		PRIORITY,
		HANDLER
	}
	
	
	static final ColumnDefinition[] columnManifest =
	{
		new ColumnDefinition(columnNames[ColumnNames.VECTOR.ordinal()], 250, false, String.class), 		// vector
		new ColumnDefinition(columnNames[ColumnNames.ENABLE.ordinal()], 50, true, Boolean.class), 	// enable
		new ColumnDefinition(columnNames[ColumnNames.PRIORITY.ordinal()], 80, false, String.class), 		// priority
		new ColumnDefinition(columnNames[ColumnNames.HANDLER.ordinal()], 200, true, String.class) 	// handler name
	};
	
	/**
	 * Configuration database whose component manager holds the NVIC_<index>_ENABLE, _PRIORITY,
	 * _HANDLER and _HANDLER_LOCK symbols used below.
	 */
	public ConfigurationDatabase dB = Database.get();
	
		
	class NVICTableStringRenderer extends DefaultTableCellRenderer
	{		
		/**
		 * One label is reused for every cell it draws; the cell value must be a String, because it
		 * is cast rather than converted.
		 */
		JLabel label = new JLabel();
		
	       @Override
	       public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                                      boolean hasFocus, int row, int column)
	       {
		   		label.setOpaque(true);
		   		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		   		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		   		label.setHorizontalAlignment(SwingConstants.LEFT);
	   	        label.setVerticalAlignment(SwingConstants.CENTER);
		   		label.setText((String)value);
		   		label.setBackground(SystemColor.window);
		   		return label;
	       }
	}
	
	
	class NVICTableComboRenderer extends DefaultTableCellRenderer
	{		
		/**
		 * Draws a priority cell as a combo box holding only that cell's value, reusing one combo
		 * for every cell.
		 */
		JComboBox<String> combo = new JComboBox<String>();

		public NVICTableComboRenderer()
		{
	   	}

	   	@Override
	   	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                                      boolean hasFocus, int row, int column)
	   	{
		   	combo.setOpaque(true);
		   	combo.setFont(new Font("Tahoma", Font.PLAIN, 11));
		   	combo.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

		   	combo.removeAllItems();
		   	combo.addItem(value.toString());
		   	
	   		if (isSelected)
	   		{
	   			combo.setBackground(table.getSelectionBackground());
	   			combo.setForeground(table.getSelectionForeground()); 
	   		}
	   		else
	   		{
	   			combo.setBackground(table.getBackground());
	   			combo.setForeground(table.getForeground());
	   		} 
		   	

	   		combo.setBackground(SystemColor.window);
		   	return combo;
	   	}
	}


	
	class NVICTableModel implements TableModel
	{	
		/**
		 * Stored and removed when asked; this model fires no change events itself, and new data
		 * reaches the table when rebuild installs a new model.
		 */
		List<TableModelListener> _listeners;
		
		public NVICTableModel() 
		{
			_listeners = new ArrayList<TableModelListener>();
		}
		
		/**
		 * Row count follows the list fetched by the latest rebuild.
		 */
		@Override
		public int getRowCount() 
		{ return _vectors.size(); }

		@Override
		public int getColumnCount() 
		{ return columnManifest.length; }

		
		@Override
		public String getColumnName(int columnIndex) 
		{ return columnManifest[columnIndex].name; }

		@Override
		public Class<?> getColumnClass(int columnIndex) 
		{ return columnManifest[columnIndex].type; }

		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			// map table row to NVIC interrupt index
			rowIndex=rowIndex-15;
			// After subtracting 15, rows 0 to 5 match no branch and map to -15 to -10; rows 6 and
			// 7 map to -5 and -4; rows 8 to 18 map to -2 to 8; rows 19 to 61 map to 10 to 52.
			// Later rows add 9 while rowIndex does not exceed the vector count, so row 62 maps to
			// 56. Example: row 20 gives 5, which is above 3, so adding 6 makes 11.
			if((rowIndex>-10) && (rowIndex<=-8))
			{ rowIndex = rowIndex+4; }
			else if((rowIndex>-8) && (rowIndex<=3))
			{ rowIndex = rowIndex + 5; }
			else if ((rowIndex > 3) && (rowIndex < 47))
			{ rowIndex = rowIndex + 6; }
			else if (rowIndex >= 47 && rowIndex <= _vectors.size())		 
			{ rowIndex = rowIndex + 9; }
			
			if (columnIndex== ColumnNames.HANDLER.ordinal())
			{
				// A HANDLER_LOCK symbol equal to Boolean true makes that interrupt's handler name
				// read-only.
				if (dB.getComponentManager().getSymbolValue(null,"core", "NVIC_" +  String.valueOf(rowIndex)  + "_HANDLER_LOCK").equals(true))
					return false;
			}
			
			// Rows 0 to 12 map below 3, so their enable and priority cells are locked. The vector
			// column is never editable, and other cells are editable unless locked above.
			if (((columnIndex == ColumnNames.ENABLE.ordinal()) || (columnIndex == ColumnNames.PRIORITY.ordinal())) && (rowIndex < 3))
			{ return false; }
			else
			{  return (columnIndex != ColumnNames.VECTOR.ordinal()); }
		}

		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) 
		{			
			// map table row to NVIC interrupt index
			rowIndex=rowIndex-15;
			if((rowIndex>-10) && (rowIndex<=-8))
			{
				rowIndex = rowIndex+4;
			} 
			else if((rowIndex>-8) && (rowIndex<=3))
			{
				rowIndex = rowIndex + 5;
			} 
			else if ((rowIndex > 3) && (rowIndex < 47))
			{
				rowIndex = rowIndex + 6;
			} 
			else if (rowIndex >= 47 && rowIndex <= _vectors.size())
			{
				rowIndex = rowIndex + 9;
			} 
			
			if (columnIndex == ColumnNames.VECTOR.ordinal())
			{				    		
				String details = NVICState.getInterruptNameDiscription(rowIndex);
				// The description is everything after the first "~" and the name everything before
				// it. The description also becomes the table's tooltip, which the other columns
				// reset to empty.
				String description=details.substring(details.indexOf("~")+1,details.length());
				String name = details.substring(0,details.indexOf("~"));
				SettingsTable.this.setToolTipText(description);
				return(name +" (" + description + ")");
			}
			else if (columnIndex == ColumnNames.ENABLE.ordinal())
			{
				SettingsTable.this.setToolTipText("");
				// Compared as text, so any symbol value whose string form is not "true" shows an
				// unticked box.
				return dB.getComponentManager().getSymbolValue(null,"core", "NVIC_" +  String.valueOf(rowIndex)  + "_ENABLE").toString().equals("true");
			}
			else if (columnIndex == ColumnNames.PRIORITY.ordinal())
			{
				SettingsTable.this.setToolTipText("");
				// Only indexes -15 to -13, from rows 0 to 2, show "NA". Those rows are also not
				// editable, so the priority editor never has to parse "NA".
				if (rowIndex < -12) { return "NA"; }
				return dB.getComponentManager().getSymbolValue(null,"core", "NVIC_" +  String.valueOf(rowIndex)  + "_PRIORITY").toString();
			}
			else if (columnIndex == ColumnNames.HANDLER.ordinal())
			{
				SettingsTable.this.setToolTipText("");
				return dB.getComponentManager().getSymbolValue(null,"core", "NVIC_" +  String.valueOf(rowIndex)  + "_HANDLER").toString();
			}
			else
			{ return null; }
		}

		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		{
			// map table row to NVIC interrupt index
			rowIndex=rowIndex-15;
			if((rowIndex>-10) && (rowIndex<=-8))
			{
				rowIndex = rowIndex+4;
			} 
			else if((rowIndex>-8) && (rowIndex<=3))
			{
				rowIndex = rowIndex + 5;
			} 
			else if ((rowIndex > 3) && (rowIndex < 47))
			{
				rowIndex = rowIndex + 6;
			} 
			else if (rowIndex >= 47 && rowIndex <= _vectors.size())
			{
				rowIndex = rowIndex + 9;
			}
			
			
			// Priority is not written here, because the combo editor stores it in editBoxChanged;
			// the vector column is read-only and needs no branch.
			if (columnIndex == ColumnNames.ENABLE.ordinal())
			{ 
				dB.getComponentManager().setSymbolUserValue(null,"core", "NVIC_" +  String.valueOf(rowIndex)  + "_ENABLE", aValue);
 	   		}
			else if (columnIndex == ColumnNames.HANDLER.ordinal())
			{ 
				dB.getComponentManager().setSymbolUserValue(null,"core", "NVIC_" +  String.valueOf(rowIndex)  + "_HANDLER", aValue);
 	   		}
			
		}

		
		@Override
		public void addTableModelListener(TableModelListener tl) 
		{ _listeners.add(tl); }
		
		
		@Override
		public void removeTableModelListener(TableModelListener tl) 
		{ _listeners.remove(tl); }
	}

	
	
	@Override
	public void rebuild()
	{
		// The new list must be in place before the model is used, because getRowCount and the row
		// mapping read it.
		_vectors = NVICState.getInterruptList();
		
		TableModel model = new NVICTableModel();
		// Widths, renderers and the editor below are set after setModel, so they apply to the
		// columns of the new model.
		this.setModel(model);
		this.setRowSorter(new TableRowSorter<TableModel>(model));
		this.setSelectionModel(new NVICSettingsTable.NullSelectionModel());
		// The header is held at 40 pixels high to leave room for the two-line priority heading.
		this.getTableHeader().setPreferredSize(new Dimension(10, 40));	
		this.getTableHeader().setMinimumSize(new Dimension(10, 40));		
		this.getTableHeader().setMaximumSize(new Dimension(10000, 40));
		
		for (int i = 0; i < _vectors.size(); i++)
		{ this.setRowHeight(i, 22); }
		
		int column = ColumnNames.VECTOR.ordinal();
		this.getColumnModel().getColumn(column).setCellRenderer(new NVICTableStringRenderer());
		this.getColumnModel().getColumn(column).setPreferredWidth(columnManifest[column].width);
		// Equal preferred, minimum and maximum widths fix each column at its manifest width, for
		// example 250 pixels for the vector column.
		this.getColumnModel().getColumn(column).setMinWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMaxWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setWidth(columnManifest[column].width);
		
		column = ColumnNames.ENABLE.ordinal();
		this.getColumnModel().getColumn(column).setPreferredWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMinWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMaxWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setWidth(columnManifest[column].width);
		
		
		column = ColumnNames.PRIORITY.ordinal();
		// This constructor installs the combo as both editor and renderer; the next line replaces
		// the renderer, so it remains only as the editor.
		new InterruptPriorityTypeCombo(this, column);
		this.getColumnModel().getColumn(column).setCellRenderer(new NVICTableComboRenderer());
		this.getColumnModel().getColumn(column).setPreferredWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMinWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMaxWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setWidth(columnManifest[column].width);
		
		column = ColumnNames.HANDLER.ordinal();
		this.getColumnModel().getColumn(column).setCellRenderer(new NVICTableStringRenderer());
		this.getColumnModel().getColumn(column).setPreferredWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMinWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setMaxWidth(columnManifest[column].width);
		this.getColumnModel().getColumn(column).setWidth(columnManifest[column].width);
		

	}
	
	
	
	/** 
	 * Interrupt Priority cell renderer and editor
	 */
	public class InterruptPriorityTypeCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, PopupMenuListener
	{
		/**
		 * Table whose editing row is read when a priority is picked.
		 */
		private final JTable table;	
		private int mnemonic;
		private Border focusBorder;		
		private final JLabel	renderBox;
		private final JComboBox editBox;
		private Object editorValue;
		/**
		 * Model row of the last picked priority, set just before the deferred store runs.
		 */
		int row;

		/** 
		 * Constructor.  Initializes the table so that this class can be used as a cell renderer / editor
		 * @param table - table component being rendered / edited
		 * @param column - column index of table component
		 */
		public InterruptPriorityTypeCombo(JTable table, int column)
		{
			this.table = table;        
			this.renderBox = new JLabel();
			this.editBox = new JComboBox();
			
			TableColumnModel columnModel = table.getColumnModel();
			// The editor is installed as a side effect of construction, so the caller does not
			// need to keep the new object.
			columnModel.getColumn(column).setCellEditor(this);
			columnModel.getColumn(column).setCellRenderer(this);
		}
		
		public Border getFocusBorder()
		{ return focusBorder; }
		
		
		public void setFocusBorder(Border border) 
	    {
			focusBorder = border;
			editBox.setBorder(focusBorder);
	    }
		
	        
		public int getMnemonic()
		{ return mnemonic; }

		
		/** 
	     * <i>(Not Used)</i>
	     * @param mnemonic int the mnemonic associated with the component
	     */
		public void setMnemonic(int mnemonic) { }

		
		/**
		 * @return the current value of this editor
		 */
		public Object getCellEditorValue()
		{ return editorValue; }

		
		public Component getTableCellRendererComponent(JTable table,
                  													Object value,
			                                                   boolean isSelected,
			                                                   boolean hasFocus,
			                                                   		int row,
			                                                   		int column) 
		{		
			renderBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			renderBox.setText(value.toString());
			renderBox.setHorizontalAlignment(SwingConstants.LEFT);
			renderBox.setOpaque(true);	
			if(isSelected)
			{
				renderBox.setBackground(table.getSelectionBackground());
				renderBox.setForeground(table.getSelectionForeground()); 
			} 
			else
			{
				renderBox.setBackground(table.getBackground());
				renderBox.setForeground(table.getForeground());
			}
			return renderBox;
		}

		
		public Component getTableCellEditorComponent(JTable table,
		    											   Object value,
		    											   boolean isSelected,
		    											   		int row,
		    											   		int column)
		{
			// A fresh model on each edit keeps the choices at exactly 0 to 7 instead of adding to
			// earlier ones. The cell value must parse as an int; for example, "3" selects 3.
			editBox.setModel(new DefaultComboBoxModel());
			for (int i = 0; i <= 7; i++)
			{ editBox.addItem(i); }
			editBox.setSelectedItem(Integer.valueOf(value.toString()));
			// Added on every edit and removed when the popup closes or is cancelled, so listeners
			// do not pile up.
			editBox.addPopupMenuListener(this);
			return editBox;
		}
		
		
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent pme) { }
		
		
		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent pme)
		{
			// The editing row must be read before fireEditingStopped, which resets it to -1, and
			// converted to the model's row, as the table may be sorted. The store is deferred with
			// invokeLater until the popup has closed.
			row = table.convertRowIndexToModel(table.getEditingRow());
			SwingUtilities.invokeLater(new Runnable()
			{ 
				public void run() { editBoxChanged(row); }
			});		
			fireEditingStopped();
			editBox.removePopupMenuListener(this);
		}

		
		@Override
		public void popupMenuCanceled(PopupMenuEvent pme)
		{
			// Cancelling ends editing without storing any priority.
			fireEditingStopped();
			editBox.removePopupMenuListener(this);
		}
		
		
		public void editBoxChanged(int row)
		{
			// map table row to NVIC interrupt index
			row=row-15;
			// Uses the same row-to-index mapping as the table model: model row 20 becomes index
			// 11, so NVIC_11_PRIORITY is written.
			if((row>-10) && (row<=-8))
			{ row = row+4; }
			else if((row>-8) && (row<=3))
			{ row = row + 5; }
			else if ((row > 3) && (row < 47)) 
			{ row = row + 6; }
			else if (row >= 47 && row <= _vectors.size())		 
			{ row = row + 9; }
			
			// The selected Integer is stored as its string form, such as "5".
			dB.getComponentManager().setSymbolUserValue(null, "core", "NVIC_" +  String.valueOf(row)  + "_PRIORITY", editBox.getSelectedItem().toString());
			NVICStateChanged();
		}	
	}

}
