package com.ibm.norbevia.TurboDebugger;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * DocumentListener used for the Script RSyntaxTextAreas in order to mark a
 * tab as dirty when text has been updated.
 */
public class DirtyTabDocumentListener implements DocumentListener {
	/**
	 * The window owns the tab pane and Save button this listener updates; the listener only reads
	 * and retitles them.
	 */
	private MainGUIWindow m_window;
	private RSyntaxTextArea m_tabObject;
	private String m_tabString;
	/**
	 * Fixed when the listener is built, so it stays correct only while tabs are not reordered or
	 * removed before this one.
	 */
	private int m_tabIndex;

	/**
	 * Sets up the document listener for a tab
	 * @param _window: the instance
	 * @param _tabObj: the tab object
	 * @param _tabStr: the tab string
	 * @param _tabIndex: the tab index
	 */
	DirtyTabDocumentListener(MainGUIWindow _window, RSyntaxTextArea _tabObj, String _tabStr, int _tabIndex) {
		this.m_window = _window;
		this.m_tabObject = _tabObj;
		this.m_tabString = _tabStr;
		this.m_tabIndex = _tabIndex;
	}

	/*
	 * Updates the selected tab to include the '*' character indicating that changes have
	 * been made in the tab.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		//Check to see if this was fired from the RSyntaxTextArea if we are undoing or redoing
		if(e.getClass().toString().equals("class javax.swing.text.AbstractDocument$UndoRedoDocumentEvent")) {
			//If we can't undo more
			if(this.m_tabObject.canUndo() == false) {
				//Check to see if there are any other dirty tabs before turning off the save button
				//in case there are unsaved changes in another tab (tab object that called this
				//listener is okay because it currently has no edits)
				boolean bDirty = false;
				// Counts components rather than tabs; this matches getTitleAt indexes only while
				// every component in the pane is a tab.
				for (int i = 0; i < m_window.tabbedPane.getComponentCount(); i++) {
					//Only check dirty if we don't consider this tab (ignores the dirty '*' marker)
					//and if it finds another file marked as dirty
					if(i != this.m_tabIndex) {
						// Other tabs are dirty exactly when their title carries the trailing '*',
						// so the title is the only dirty flag.
						if(this.m_window.tabbedPane.getTitleAt(i).endsWith("*")) {
							bDirty = true;
						}
					}
				}
				//Only disable the button if there are no other unsaved changes
				if(bDirty == false) {
					// Save stays enabled while any other tab is still dirty, so their pending
					// changes can still be saved.
					this.m_window.getBtnSave().setEnabled(false);
				}
				
				//All of the undos have been taken off, drop the dirty marker from the title
				m_window.tabbedPane.setTitleAt(this.m_tabIndex, this.m_tabString);
				// Returning here keeps the '*' from being appended again below.
				return;
			}
			//We have an undoable action, format the name
			m_window.tabbedPane.setTitleAt(this.m_tabIndex, new StringBuilder().append(this.m_tabString)
					.append("*").toString());
			//Enable the save button
			this.m_window.getBtnSave().setEnabled(true);
		}
		else {
			//Update the save button
			this.m_window.getBtnSave().setEnabled(true);
			//It isn't a redo or an undo, format the name
			m_window.tabbedPane.setTitleAt(this.m_tabIndex, new StringBuilder().append(this.m_tabString)
					.append("*").toString());
		}
	}
	/*
	 * Updates the selected tab to include the '*' character indicating that changes have
	 * been made in the tab.
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		//Check to see if this was fired from the RSyntaxTextArea if we are undoing or redoing
		if(e.getClass().toString().equals("class javax.swing.text.AbstractDocument$UndoRedoDocumentEvent")) {
			//If we can't undo more
			if(this.m_tabObject.canUndo() == false) {
				//Check to see if there are any other dirty tabs before turning off the save button
				//in case there are unsaved changes in another tab (tab object that called this
				//listener is okay because it currently has no edits)
				boolean bDirty = false;
				// Same scan as in insertUpdate; both handlers must keep the same dirty rule.
				for (int i = 0; i < m_window.tabbedPane.getComponentCount(); i++) {
					//Only check dirty if we don't consider this tab (ignores the dirty '*' marker)
					//and if it finds another file marked as dirty
					if(i != this.m_tabIndex) {
						if(this.m_window.tabbedPane.getTitleAt(i).endsWith("*")) {
							bDirty = true;
						}
					}
				}
				//Only disable the button if there are no other unsaved changes
				if(bDirty == false) {
					this.m_window.getBtnSave().setEnabled(false);
				}

				//All of the undos have been taken off, drop the dirty marker from the title
				m_window.tabbedPane.setTitleAt(this.m_tabIndex, this.m_tabString);
				// Without this return the tab would be marked dirty again right after being
				// cleaned.
				return;
			}
			//Enable the save button
			this.m_window.getBtnSave().setEnabled(true);
			//We have an undoable action, format the name
			m_window.tabbedPane.setTitleAt(this.m_tabIndex, new StringBuilder().append(this.m_tabString)
					.append("*").toString());
		}
		else {
			//Enable the save button
			this.m_window.getBtnSave().setEnabled(true);
			//It isn't a redo or an undo, format the name
			m_window.tabbedPane.setTitleAt(this.m_tabIndex, new StringBuilder().append(this.m_tabString)
					.append("*").toString());
		}
	}
	/**
	 * Attribute-only changes do not alter the script text, so they never mark a tab dirty.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		//Do nothing
	}
}
