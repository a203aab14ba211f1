/*
 * Opens an edit dialog for the breakpoint selected in the window's breakpoint table. It reads the
 * selected row's breakpoint from column 4 and looks up the equal entry in the window's breakpoint
 * vector. It hands that entry and the names from the process list to the dialog, then refreshes
 * the breakpoint table after setVisible returns.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * ActionListener for the Edit Breakpoint button
 */
public class EditBreakpointActionListener implements ActionListener {
	private MainGUIWindow m_window;
	
	/**
	 * constructor
	 * @param _window - this parent
	 */
	EditBreakpointActionListener(MainGUIWindow _window) {
		this.m_window = _window;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		int row = this.m_window.textBreakpointPane.getSelectedRow();
		if(row == -1) {
			//Nothing selected
			return;
		}
		// Column 4 of the table model holds the breakpoint object itself, and the loop that
		// follows swaps it for the equal instance stored in the vector, so the dialog edits the
		// stored one.
		tm1Breakpoint selBp = ((tm1Breakpoint)this.m_window.textBreakpointPane.getModel().getValueAt(row, 4));
		tm1Breakpoint bp = null;
		for(int i = 0; i < this.m_window.getM_breakpointVector().size(); i++) {
			tm1Breakpoint bp1 = this.m_window.getM_breakpointVector().get(i);
			if(bp1.equals(selBp)) {
				bp = bp1;
				break;
			}
		}
		if(bp != null) {
			// Retrieve the process list
			List<String> nameList = new ArrayList<String>();
			for(int j = 0; j < this.m_window.getProcessList().getModel().getSize(); j++) {
				nameList.add(this.m_window.getProcessList().getModel().getElementAt(j).toString());
			}
			
			String[] processNames = nameList.toArray(new String[nameList.size()]);
			BreakpointEditDialog bpDlg = new BreakpointEditDialog(this.m_window, bp, processNames);
			bpDlg.setLocationRelativeTo(this.m_window.getFrame());
			bpDlg.setVisible(true);
			
			//Refresh the breakpoints
			this.m_window.refreshBreakpoints("");
			
			bpDlg.close();
		}
		else {
			return;
		}
	}

}
