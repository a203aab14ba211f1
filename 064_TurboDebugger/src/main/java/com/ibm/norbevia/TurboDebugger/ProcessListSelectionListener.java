/*
 * Reloads the code editor when a different process is selected in the process list. It first scans
 * the tab titles for a trailing asterisk, the unsaved-changes mark, and asks before discarding
 * those changes; on refusal it restores the previous selection. Otherwise it fetches the process
 * from the server and parses its JSON. It then fills the Prolog, Metadata, Data and Epilog panes
 * and resets undo history, tab titles, gutter icons, carets, tabs and buttons. Finally it
 * refreshes the breakpoints for the chosen process.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.fife.ui.rtextarea.RTextScrollPane;

public class ProcessListSelectionListener implements ListSelectionListener {
	
	private MainGUIWindow m_window;
	/**
	 * Index to fall back to when the user keeps unsaved changes; it stays -1 until a selection has
	 * been accepted.
	 */
	private int m_lastSelectedIndex;
	/**
	 * True only while this listener changes the selection itself, so the event fired by that
	 * change is ignored.
	 */
	private boolean m_dirty;

	ProcessListSelectionListener(MainGUIWindow _window) {
		m_window = _window;
		m_lastSelectedIndex = -1;
		m_dirty = false;
	}

	public void valueChanged(final ListSelectionEvent e) {
			
		if (m_dirty) return;
		
		// Only settled selections are handled, and a cleared selection (null value) does nothing.
		if (!e.getValueIsAdjusting()) {
			if (m_window.getProcessList().getSelectedValue() != null) {
				boolean bDirty = false;
				for (int i=0;i < m_window.tabbedPane.getComponentCount();i++) {
					if (m_window.tabbedPane.getTitleAt(i).endsWith("*")) bDirty = true;
				}
				if (bDirty == true) {
					int choice = JOptionPane.showConfirmDialog(m_window.getFrame(), "You have unsaved changes. Selecting a new Process\nwill discard these changes.\n\nDo you wish to proceed (and discard your changes)?","Unsaved changes",JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					if (choice != JOptionPane.OK_OPTION) {
						// Restore the previous selection (without retriggering this)
						m_dirty = true;
						// If no selection was accepted before, the index is -1 and the list
						// selection is cleared instead.
						m_window.getProcessList().setSelectedIndex(m_lastSelectedIndex);
						m_dirty = false;
						return;
					} else {
						// Dropping the undo history means undo cannot bring back the abandoned
						// edits after the panes are reloaded.
						m_window.textPrologCodePane.discardAllEdits();
						m_window.textMetaDataCodePane.discardAllEdits();
						m_window.textDataCodePane.discardAllEdits();
						m_window.textEpilogCodePane.discardAllEdits();					

					}
				}
				m_lastSelectedIndex = m_window.getProcessList().getSelectedIndex();
			    m_window.durationLabel.setVisible(false);	
				
				ObjectMapper mapper = new ObjectMapper();
				mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
				
				// Fetch current process definition
				InternalHttpResponse res = null;
				try {
						// URLEncoder uses form encoding, which turns spaces into '+'; replacing
						// these with %20 makes the name read correctly in a path. For example, "My
						// Process" becomes My%20Process.
						res = HttpConnectionManager.getInstance().doRequestWithBase("GET", "Processes('" + URLEncoder.encode(m_window.getProcessList().getSelectedValue().toString(), "UTF-8").replaceAll("\\+", "%20") + "')","");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				// An unsuccessful response only sets a status message and leaves the panes as they
				// were.
				if (res.getSuccess() == false) {
					m_window.getTextStatus().setText("Error retrieving process definition from server");	
					return;
				}
				JsonNode jProcess = null;
				try {
					jProcess = mapper.readTree(res.getResponseBody());
				} catch (IOException e1) {
					e1.printStackTrace();
					m_window.getTextStatus().setText("Error parsing process information");	
					return;
				}

				// Clearing and loading inside one atomic edit, and then discarding all edits,
				// leaves no undo step that leads back to the previous process's code.
				m_window.textPrologCodePane.beginAtomicEdit();			
				m_window.textPrologCodePane.setText("");
				String doc = new String(jProcess.get("PrologProcedure").asText());
				m_window.textPrologCodePane.setText(doc);
				m_window.textPrologCodePane.endAtomicEdit();
				m_window.textPrologCodePane.discardAllEdits();
				m_window.tabbedPane.setTitleAt(0, "Prolog");
				// The dirty-tab listener is attached after the text is loaded, so the load itself
				// does not add the asterisk to the title just reset.
				m_window.textPrologCodePane.getDocument().addDocumentListener(new DirtyTabDocumentListener(m_window, m_window.textPrologCodePane,"Prolog", 0));
				
				m_window.textMetaDataCodePane.beginAtomicEdit();;			
				m_window.textMetaDataCodePane.setText("");
				String doc1 = new String(jProcess.get("MetadataProcedure").asText());
				m_window.textMetaDataCodePane.setText(doc1);
				m_window.textMetaDataCodePane.endAtomicEdit();
				m_window.textMetaDataCodePane.discardAllEdits();
				m_window.tabbedPane.setTitleAt(1, "Metadata");
				m_window.textMetaDataCodePane.getDocument().addDocumentListener(new DirtyTabDocumentListener(m_window, m_window.textMetaDataCodePane,"Metadata", 1));
				
				m_window.textDataCodePane.beginAtomicEdit();;			
				m_window.textDataCodePane.setText("");
				String doc2 = new String(jProcess.get("DataProcedure").asText());
				m_window.textDataCodePane.setText(doc2);
				m_window.textDataCodePane.endAtomicEdit();
				m_window.textDataCodePane.discardAllEdits();
				m_window.tabbedPane.setTitleAt(2, "Data");
				m_window.textDataCodePane.getDocument().addDocumentListener(new DirtyTabDocumentListener(m_window, m_window.textDataCodePane,"Data", 2));
				
				m_window.textEpilogCodePane.beginAtomicEdit();;			
				m_window.textEpilogCodePane.setText("");
				String doc3 = new String(jProcess.get("EpilogProcedure").asText());
				m_window.textEpilogCodePane.setText(doc3);
				m_window.textEpilogCodePane.endAtomicEdit();
				m_window.textEpilogCodePane.discardAllEdits();
				m_window.tabbedPane.setTitleAt(3, "Epilog");
				m_window.textEpilogCodePane.getDocument().addDocumentListener(new DirtyTabDocumentListener(m_window, m_window.textEpilogCodePane,"Epilog", 3));
		
				((RTextScrollPane)m_window.textPrologCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
				((RTextScrollPane)m_window.textMetaDataCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
				((RTextScrollPane)m_window.textDataCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
				((RTextScrollPane)m_window.textEpilogCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
					
				// Each caret goes back to the start of the newly loaded code.
				m_window.textPrologCodePane.setCaretPosition(0);
				m_window.textMetaDataCodePane.setCaretPosition(0);
				m_window.textDataCodePane.setCaretPosition(0);
				m_window.textEpilogCodePane.setCaretPosition(0);

				m_window.tabbedPane.setEnabledAt(0, true);
				m_window.tabbedPane.setEnabledAt(1, true);
				m_window.tabbedPane.setEnabledAt(2, true);
				m_window.tabbedPane.setEnabledAt(3, true);
				
				m_window.getBtnSave().setEnabled(false);
				// Execute is turned on only when Pause is disabled; otherwise its state is left as
				// it is.
				if (m_window.btnPause.isEnabled() == false) {
					m_window.getBtnExecute().setEnabled(true);
				}
				// The breakpoint view is refreshed for the newly selected process name.
				m_window.refreshBreakpoints(m_window.getProcessList().getSelectedValue());

			}
		}
	}
	
		
}
