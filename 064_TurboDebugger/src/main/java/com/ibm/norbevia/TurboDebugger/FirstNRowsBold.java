package com.ibm.norbevia.TurboDebugger;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table renderer that shows the first N rows in bold. The variable and object lock tables put the
 * rows that changed since the last stop at the top, and a new renderer with a larger count is
 * installed for each one.
 */
@SuppressWarnings("serial")
public class FirstNRowsBold extends DefaultTableCellRenderer {

	private int m_count;

	public FirstNRowsBold(int _count) {
		m_count = _count;
	}

	public int getCount() {
		return m_count;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Rows 0 to count-1 are bold and the rest plain, so a count of zero or less leaves every
		// row plain. The font is set on every call because the component is reused across cells.
		c.setFont(table.getFont().deriveFont(row < m_count ? Font.BOLD : Font.PLAIN));
		return c;
	}
}
