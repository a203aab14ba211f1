package com.ibm.norbevia.TurboDebugger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Handles the table cell height of the breakpoint table when
 * a specific cell state is updated to avoid data requiring multiple lines.
 */
public class ExpandHeightTableModelListener implements TableModelListener {
	private JTable m_table;

	/**
	 * Constructor for the table listener
	 * @param _table: The table object
	 */
	public ExpandHeightTableModelListener(JTable _table) {
		this.m_table = _table;
	}
	@Override
	public void tableChanged(TableModelEvent e) {
		int firstRowNum, lastRowNum;
		// A null event or a header change means the whole table may have changed, so every row is
		// measured.
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			firstRowNum = 0;
			lastRowNum = this.m_table.getModel().getRowCount();
		} else {
			firstRowNum = e.getFirstRow();
			// The end is exclusive, so rows 2 to 4 give the range 2 to 5.
			lastRowNum = e.getLastRow() == Integer.MAX_VALUE ? Integer.MAX_VALUE : e.getLastRow() + 1;
		}
		// Measurement is deferred until after the model change has been applied and rendered.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateRowHeights(m_table, firstRowNum, Math.min(lastRowNum, m_table.getRowCount()));
			}
		});
	}

	/**
	 * Updates the row height of the table to display any rows which require more than
	 * standard height without truncating text.
	 *
	 * @param _table The table for which the rows must be updated
	 * @param _first the index of the first row to update
	 * @param _last the index of the last row to update + 1
	 */
	public static void updateRowHeights(JTable _table, int _first, int _last) {
		for (int row = _first; row < _last; row++) {
			// 20 pixels is the minimum height; rows only grow past it.
			int rowHeight = 20;
			for (int column = 0; column < _table.getColumnCount(); column++) {
				Component comp = _table.prepareRenderer(_table.getCellRenderer(row, column), row, column);
				rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
			}

			// The height is set only when it differs, avoiding needless relayout.
			if(rowHeight != _table.getRowHeight(row)) {
				_table.setRowHeight(row, rowHeight);
			}
		}
	}
}
