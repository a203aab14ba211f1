package com.ibm.norbevia.TurboDebugger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Utilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * Context-menu action on a code pane. It removes the breakpoint on the caret's line in the
 * selected process.
 */
public class DeleteBreakpointFromTabActionListener implements ActionListener {
	private MainGUIWindow m_window;

	DeleteBreakpointFromTabActionListener(MainGUIWindow _window) {
		m_window = _window;
	}

	public void actionPerformed(ActionEvent e) {
		int caretPos = -1;
		int tab = -1;

		JMenuItem menuItem = (JMenuItem) e.getSource();
		// The menu item sits in a popup whose invoker is the code pane that was right-clicked.
		JPopupMenu popupMenu = (JPopupMenu) menuItem.getParent();

		Component invoker = popupMenu.getInvoker();

		RSyntaxTextArea pane = null;

		// Get the caret position and tab index
		if (invoker.equals(m_window.textPrologCodePane)) {
			tab = 572;
			caretPos = m_window.textPrologCodePane.getCaretPosition();
			pane = m_window.textPrologCodePane;
		} else if (invoker.equals(m_window.textMetaDataCodePane)) {
			tab = 573;
			caretPos = m_window.textMetaDataCodePane.getCaretPosition();
			pane = m_window.textMetaDataCodePane;
		} else if (invoker.equals(m_window.textDataCodePane)) {
			tab = 574;
			caretPos = m_window.textDataCodePane.getCaretPosition();
			pane = m_window.textDataCodePane;
		} else if (invoker.equals(m_window.textEpilogCodePane)) {
			tab = 575;
			caretPos = m_window.textEpilogCodePane.getCaretPosition();
			pane = m_window.textEpilogCodePane;
		}
		// Calculate the line number: get the row start, then step back one character to the previous line
		int rowNum = 1;
		int offset = caretPos;
		// Each pass jumps from inside a line to one character before its start, which lands in the
		// previous line. For a caret in line 3 the loop runs 3 times (rowNum 1 to 4), and the
		// decrement gives 3. A caret at offset 0 gives 1.
		while (offset >= 0) {
			try {
				Element el = Utilities.getParagraphElement((RSyntaxTextArea) invoker, offset);
				offset = el.getStartOffset();
				offset = Utilities.getRowStart((RSyntaxTextArea) invoker, offset) - 1;
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			rowNum++;
		}
		rowNum--;

		for (int i = 0; i < m_window.getM_breakpointVector().size(); i++) {
			tm1Breakpoint bp = m_window.getM_breakpointVector().get(i);
			// Match on the selected process, the tab code and the 1-based line.
			if (bp.m_name.equals(m_window.getProcessList().getSelectedValue().toString())
					&& bp.m_tab == tab
					&& bp.m_line == rowNum) {
				
				// Without an active debug context only the local list and the markers are changed.
				if(m_window.getDbgContextID()!=null){
					HttpConnectionManager.getInstance().doRequestWithBase("DELETE",
							"ProcessDebugContexts('" + m_window.getDbgContextID() + "')/Breakpoints('" + bp.getServerIndex() + "')", "");
				}
				
				// Removing by index and then returning at once means only the first matching
				// breakpoint is deleted.
				m_window.getM_breakpointVector().remove(i);

				pane.removeLineHighlight(bp.getHighlight());
				((RTextScrollPane) pane.getParent().getParent()).getGutter().removeTrackingIcon(bp.getIconInfo());
				bp.setIconInfo(null);
				
				m_window.refreshBreakpoints("");

				return;
			}
		}
	}
}
