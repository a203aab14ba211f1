/*
 * Turns a click on a call-stack entry into navigation. The entry's text names a process, a
 * procedure tab and a line, so the listener selects that process, switches to that tab and signals
 * the line to the tab's code pane, then refreshes the window context.
 */
package com.ibm.norbevia.TurboDebugger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StackListSelectionListener implements ListSelectionListener {

    MainGUIWindow m_window;

    StackListSelectionListener(MainGUIWindow _window){
        m_window = _window;
    }
	/**
	 * Parses the selected entry and jumps to that location. For example, "MyProc:Prolog:12,3 more"
	 * gives process "MyProc", tab "Prolog" and line "12". Text after the first space or the
	 * first comma of the line part is ignored.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Stack entries look like "process:tab:line[,...] ..."; jump to that location

		if (e.getValueIsAdjusting())
			return;

		String selected = m_window.textStackPane.getSelectedValue();
		// A cleared selection gives null, and events fired while the selection is still adjusting
		// were skipped above, so parsing runs once per settled choice.
		if (m_window.textStackPane.getModel().getSize() > 0 && selected!= null) {
			if(selected != null)
			{
				int firstSep = selected.indexOf(':');
				String name = selected.substring(0, firstSep);
				int secondSep = selected.indexOf(':', firstSep + 1);
				String tabName = selected.substring(firstSep + 1, secondSep);
				// The space search starts only after the second colon, so the process and tab
				// names may contain spaces. With no space, the line part runs to the end of the
				// entry.
				int finalSep = selected.indexOf(' ', secondSep + 1);
				if (finalSep == -1) {
					finalSep = selected.length();
				}
				String lineStr = selected.substring(secondSep + 1, finalSep);
				if (lineStr.indexOf(',') != -1) {
					lineStr = lineStr.substring(0, lineStr.indexOf(','));
				}
				
				m_window.getProcessList().setSelectedValue(name, true);
				// A tab name that matches none of the four leaves the current tab unchanged, and
				// only the process selection moves.
				if (tabName.equals("Prolog")){
					m_window.tabbedPane.setSelectedComponent(m_window.prologScrollPane);
					
				    // firePropertyChange sends nothing when the old and new ints are equal. The
				    // fixed old value of 0 lets any nonzero line reach the pane's "line"
				    // listeners, even when the same line is picked again, while a line of 0 sends
				    // nothing.
				    m_window.textPrologCodePane.firePropertyChange( "line", 0, Integer.valueOf(lineStr).intValue());
				}
				else if (tabName.equals("Metadata")){
					m_window.tabbedPane.setSelectedComponent(m_window.metadataScrollPane);
				    m_window.textMetaDataCodePane.firePropertyChange( "line", 0, Integer.valueOf(lineStr).intValue());
				}
				else if (tabName.equals("Data")){
					m_window.tabbedPane.setSelectedComponent(m_window.dataScrollPane);
				    m_window.textDataCodePane.firePropertyChange( "line", 0, Integer.valueOf(lineStr).intValue());
				}
				else if (tabName.equals("Epilog")){
					m_window.tabbedPane.setSelectedComponent(m_window.epilogScrollPane);
				    m_window.textEpilogCodePane.firePropertyChange( "line", 0, Integer.valueOf(lineStr).intValue());
				}
			}
	
			m_window.refreshContext(false, true, null);
		}
	}
}
