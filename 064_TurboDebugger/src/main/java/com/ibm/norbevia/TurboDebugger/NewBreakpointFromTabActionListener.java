/*
 * Adds a breakpoint at the caret line of whichever of the four procedure code panes opened the
 * popup menu. The pane is found through the menu's invoker, and a numeric tab code is recorded for
 * it. The caret's 1-based line is then counted. A line that is empty, or that already has a
 * breakpoint for the selected process, tab and line, is refused with a status message. The new
 * breakpoint is posted to the server only while a debug context ID exists, but it is always added
 * to the window's breakpoint vector before the breakpoint view is refreshed.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Utilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class NewBreakpointFromTabActionListener implements ActionListener {

	private MainGUIWindow m_window;

	NewBreakpointFromTabActionListener(MainGUIWindow _window) {
		m_window = _window;
	}

	@Override
	public void actionPerformed(ActionEvent e) { 
		
		int caretPos = -1;
		int tab = -1;
		JMenuItem menuItem = (JMenuItem) e.getSource();
		JPopupMenu popupMenu = (JPopupMenu) menuItem.getParent();
		Component invoker = popupMenu.getInvoker();
		RSyntaxTextArea pane = null;
		// The tab code set in each branch is stored in the breakpoint's m_tab and compared in the
		// duplicate check below.
		if (invoker.equals(m_window.textPrologCodePane)) {
			tab = 572;
			caretPos = m_window.textPrologCodePane.getCaretPosition();
			pane=m_window.textPrologCodePane;
		} else if (invoker.equals(m_window.textMetaDataCodePane)) {
			tab = 573;
			caretPos = m_window.textMetaDataCodePane.getCaretPosition(); 
			pane=m_window.textMetaDataCodePane;
		} else if (invoker.equals(m_window.textDataCodePane)) {
			tab = 574;
			caretPos = m_window.textDataCodePane.getCaretPosition(); 
			pane=m_window.textDataCodePane;
		} else if (invoker.equals(m_window.textEpilogCodePane)) {
			tab = 575;
			caretPos = m_window.textEpilogCodePane.getCaretPosition(); 
			pane=m_window.textEpilogCodePane;
		}
		
		// Count the lines from the caret back to the start of the document
	    int rowNum = 1, offset = caretPos;
	    while (offset >= 0) {
	        try {
				Element el = Utilities.getParagraphElement(pane, offset);
				offset = el.getStartOffset();
		        offset = Utilities.getRowStart(pane, offset) - 1;
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
	        rowNum++;
	    }
	    
	    int first= Utilities.getParagraphElement(pane, caretPos).getStartOffset();
	    int last= Utilities.getParagraphElement(pane, caretPos).getEndOffset();
	    
	    // A paragraph with no characters between its start and end offsets has no code, so no
	    // breakpoint is made.
	    if ((last-first) <= 0) {
		    m_window.getTextStatus().setText("No code on this line.");
	    	return;
	    }
		
		int line = rowNum-1;		
		
        // A match needs the same process name, tab code and line; a difference in any one of them
        // allows the new breakpoint.
        for (int i = 0; i < m_window.getM_breakpointVector().size(); i++) {
                tm1Breakpoint bp = m_window.getM_breakpointVector().get(i);
                if (bp.m_name.equals(m_window.getProcessList().getSelectedValue().toString())) {
                	if (bp.m_tab == tab) {
                		if(bp.m_line == line) {
                		    m_window.getTextStatus().setText("breakpoint already exists for this line.");
                		    return;
                		}
                	}
                }
        }
		
		tm1Breakpoint bp=new tm1Breakpoint(true, "BreakAlways", 0, "", m_window.getProcessList().getSelectedValue().toString(), tab, line);
		
		// Without a debug context there is nothing to post to, so the breakpoint is kept only in
		// the local vector.
		if (m_window.getDbgContextID() != null) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
			try {
			HttpConnectionManager.getInstance().doRequestWithBase("POST","ProcessDebugContexts('" + m_window.getDbgContextID() + "')/Breakpoints",mapper.writeValueAsString(bp.getObjectNode()));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
		}
		m_window.getM_breakpointVector().add(bp);
		m_window.refreshBreakpoints("");
	}

}
