/*
 * Table model for object locks with four read-only columns; repeated lock reports are folded into
 * existing rows instead of added again. Rows are keyed by name, type and scope. A FirstNRowsBold
 * renderer on the owning table marks new or changed rows, and each such row is shown by replacing
 * that renderer with one whose count is one higher.
 */
package com.ibm.norbevia.TurboDebugger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class ObjectLockTableModel extends DefaultTableModel {

	private boolean bHighlight = false;
	private JTable m_objLockTable;
	
	public ObjectLockTableModel(JTable _objLockTable) {
		super(new String[]{"Name", "Type", "Mode", "Scope"}, 0);
		m_objLockTable = _objLockTable;
	}

	public void setHighlight(boolean _bHighlight) {
		bHighlight = _bHighlight;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public void insertRow(int row, Object[] rowData)
    {
		for (int rowNum = 0; rowNum < getRowCount(); rowNum++) {
			// Check if already object lock exists in the list	
			Object name = getValueAt(rowNum, 0);
			Object type = getValueAt(rowNum, 1);
			Object scope = getValueAt(rowNum, 3);
			// An equal name, type and scope means the same lock; only the mode column decides
			// between dropping the row and updating it.
			if (name.equals(rowData[0]) && type.equals(rowData[1]) && scope.equals(rowData[3])) {
				if (getValueAt(rowNum, 2).equals(rowData[2])) {
					// Exact dupe
					return;
				}
				// Mode changed, move row to top and set mode to new value
				moveRow(rowNum, rowNum, 0);
				// After the move the changed row sits at index 0, so the new mode is written into
				// row 0.
				setValueAt(rowData[2], 0, 2);
				// Both branches cast the table's default Object renderer, so the table must
				// already use a FirstNRowsBold renderer.
				int num = ((FirstNRowsBold)m_objLockTable.getDefaultRenderer(Object.class)).getCount();
				m_objLockTable.setDefaultRenderer(Object.class, new FirstNRowsBold(num+1));										
				return;
			}
		}
		super.insertRow(row, rowData);
		// Only new rows depend on the highlight flag; a mode change always grows the bold count.
		if (bHighlight) {
			int num = ((FirstNRowsBold)m_objLockTable.getDefaultRenderer(Object.class)).getCount();
			m_objLockTable.setDefaultRenderer(Object.class, new FirstNRowsBold(num+1));					
		}
    }	
		
}
