/*
 * Table model for the breakpoint list, with seven columns. Column 4 holds the tm1Breakpoint
 * object, and columns 5 and 6 are the flags the renderer reads. Only the enabled checkbox in
 * column 0 can be edited. Ticking it updates the breakpoint, sends a PATCH with the new Enabled
 * value to the server, stores the value in the row, and asks the window to refresh the
 * breakpoints.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class BreakpointsTableModel extends DefaultTableModel {
	private MainGUIWindow m_window;

	private ObjectMapper m_mapper = new ObjectMapper();
	private HttpConnectionManager m_httpCon = HttpConnectionManager.getInstance();

	public BreakpointsTableModel(MainGUIWindow _window) {
		super(new String[] { "", "Breakpoint Name", "Hit Count", "Expression", "bp", "current", "error" }, 0);
		m_window = _window;
		m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Boolean.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return tm1Breakpoint.class;
		case 5:
			return Boolean.class;
		case 6:
			return Boolean.class;
		default:
			return Integer.class;
		}

	}

	public boolean isCellEditable(int row, int column) {
		if (column == 0)
			return true;
		return false;
	}

	@SuppressWarnings("rawtypes")
	public void setValueAt(Object aValue, int row, int column) {
		if (aValue instanceof Boolean && column == 0) {
			Vector rowData = getDataVector().get(row);

			tm1Breakpoint bp = (tm1Breakpoint) rowData.get(4);
			bp.setEnabled(((Boolean) aValue).booleanValue());

			bp.getHighlight();
			// The request body is a single field, for example {"Enabled":false} when the box is
			// cleared.
			ObjectNode body = m_mapper.createObjectNode();
			body.put("Enabled", bp.m_enabled);
			try {
				m_httpCon.doRequestWithBase("PATCH",
						"ProcessDebugContexts('" + m_window.getDbgContextID() + "')/Breakpoints('" + bp.getServerIndex() + "')",
						m_mapper.writeValueAsString(body));
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}

			rowData.set(0, ((Boolean) aValue).booleanValue());
			fireTableCellUpdated(row, column);
			m_window.refreshBreakpoints("");
		}
	}
}
