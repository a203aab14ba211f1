/*
 * Deletes every breakpoint selected in the list table. For each one it sends a DELETE to the
 * server by its server index and removes it from the window's breakpoint vector. For type 0
 * breakpoints it also removes the line highlight and gutter icon from the code pane chosen by tab
 * code 572 to 575. A single refresh of the breakpoints follows the loop.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class DeleteBreakpointFromListActionListener implements ActionListener {
	private MainGUIWindow m_window;

	DeleteBreakpointFromListActionListener(MainGUIWindow _window) {
		m_window = _window;
	}

	public void actionPerformed(ActionEvent e) {
		// Delete the breakpoints
		for (int row : m_window.textBreakpointPane.getSelectedRows()) {
			tm1Breakpoint bp = (tm1Breakpoint) m_window.textBreakpointPane.getModel().getValueAt(row, 4);
			HttpConnectionManager.getInstance()
					.doRequestWithBase("DELETE",
							"ProcessDebugContexts('" + m_window.getDbgContextID() + "')/Breakpoints('" + bp.getServerIndex() + "')", "");

			m_window.getM_breakpointVector().remove(bp);		

			if (bp.m_type == 0) {
				// Remove the breakpoint's highlight and gutter icon from its code pane
				RSyntaxTextArea pane = null;
				switch (bp.m_tab) {
				case 572:
					pane = m_window.textPrologCodePane;
					break;
				case 573:
					pane = m_window.textMetaDataCodePane;
					break;
				case 574:
					pane = m_window.textDataCodePane;
					break;
				case 575:
					pane = m_window.textEpilogCodePane;
					break;
				}

				pane.removeLineHighlight(bp.getHighlight());
				((RTextScrollPane) pane.getParent().getParent()).getGutter().removeTrackingIcon(bp.getIconInfo());
				bp.setIconInfo(null);
			}
		}

		m_window.refreshBreakpoints("");
	}
}
