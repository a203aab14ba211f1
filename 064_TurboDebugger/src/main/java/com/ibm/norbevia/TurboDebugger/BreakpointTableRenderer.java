/*
 * Renders breakpoint table cells from flags stored in hidden model columns. Column 5 marks the
 * current breakpoint, shown in bold, column 0 the enabled state, with disabled rows in italic, and
 * column 6 an error, shown in red.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BreakpointTableRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Column 0 is returned with the default rendering, without the styling.
		if (column == 0)
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		JLabel parent = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		boolean bCurrent = (boolean) table.getModel().getValueAt(row, 5);
		if (bCurrent) // if current breakpoint make font bold
			parent.setFont(parent.getFont().deriveFont(Font.BOLD));

		if (!(boolean)table.getModel().getValueAt(row, 0)) // if not enabled, make font italic
			parent.setFont(parent.getFont().deriveFont(Font.ITALIC));

		boolean bError = (boolean) table.getModel().getValueAt(row, 6);
		// red if this breakpoint has an error
		if (bError) {
			parent.setForeground(Color.RED);
		} else {
			// Black is set again because the same label is reused for every cell, so a red from an
			// earlier row would otherwise carry over.
			parent.setForeground(Color.BLACK);
		}
		
		// The tooltip repeats the cell text, so text cut off in a narrow column can still be read.
		parent.setToolTipText(parent.getText());

		return parent;
	}
}
