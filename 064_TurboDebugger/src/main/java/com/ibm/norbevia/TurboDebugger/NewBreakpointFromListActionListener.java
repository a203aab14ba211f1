/*
 * Opens a BreakpointEditDialog for a new breakpoint, offering every name in the window's process
 * list as the choice of process. When the dialog reports a change, the breakpoint's JSON is posted
 * to the Breakpoints collection of the window's current debug context on the server. The local
 * breakpoint vector is not updated here.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class NewBreakpointFromListActionListener implements ActionListener {
	
	private MainGUIWindow m_window;

	NewBreakpointFromListActionListener(MainGUIWindow _window) {
		m_window = _window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		List<String> nameList = new ArrayList<String>();
		// Copies the list model's entries as strings, in list order, so the dialog can offer them
		// as process choices.
		for (int j=0;j<m_window.getProcessList().getModel().getSize();j++) {
			nameList.add(m_window.getProcessList().getModel().getElementAt(j).toString());
		}
		String[] processNames = nameList.toArray(new String[nameList.size()]);
		
		BreakpointEditDialog bpDlg = new BreakpointEditDialog(m_window, null, processNames);
	
		bpDlg.setLocationRelativeTo(m_window.getFrame());
		bpDlg.setVisible(true);
        if (bpDlg.getChanged()) {
            tm1Breakpoint newbp = bpDlg.getBreakpoint();
            bpDlg.dispose();
            ObjectMapper mapper = new ObjectMapper();
            mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
            try {
                HttpConnectionManager.getInstance().doRequestWithBase("POST","ProcessDebugContexts('" + m_window.getDbgContextID() + "')/Breakpoints",mapper.writeValueAsString(newbp.getObjectNode()));
            } catch (JsonProcessingException e1) {
                    e1.printStackTrace();
            }
        }
		bpDlg.close();
		
	}



}
