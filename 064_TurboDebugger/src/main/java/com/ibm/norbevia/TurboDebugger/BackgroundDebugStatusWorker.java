/*
 * Polls the server for one process debug context on a SwingWorker thread, and mirrors its state in
 * the main window. Each cycle sleeps, sends a GET, and reads the JSON. It turns status and
 * procedure strings into integer codes and passes them to updateStatus. That method moves to the
 * event thread and compares the values with the cached fields, updating the pause button, the
 * selected code tab, the duration label, the current-line marker and the breakpoint table. Polling
 * stops on a failed request, a null body, or state 3 (Complete). Other exceptions are printed and
 * polling goes on.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class BackgroundDebugStatusWorker extends SwingWorker<Object, Object> {
	private MainGUIWindow m_window;
	private String m_debugContextID;
	
	/**
	 * The fields m_statusMsg through m_bpIndex hold the last values applied to the UI. They start
	 * at null, 0 or the selected name, so the first poll counts any different value as a change.
	 */
	private String m_statusMsg;
	private String m_name;
	private int m_state;
	private int m_tab;
	private int m_record;
	private int m_line;
	private int m_duration;
	private int m_bpIndex;
	
	ObjectMapper m_mapper = new ObjectMapper();
	HttpConnectionManager m_httpMgr = HttpConnectionManager.getInstance();
	
	int refreshRate; 
	
	/**
	 * The process list must have a selection when the worker is built, because its selected value
	 * is read here without a null check.
	 */
	BackgroundDebugStatusWorker(String _debugContextID, MainGUIWindow _window) {
		m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		
		m_window = _window;
		m_name = m_window.getProcessList().getSelectedValue().toString();
		m_debugContextID = _debugContextID;
		refreshRate = m_window.getProperties().getRefreshRate();
	}
	
	@Override
	protected Object doInBackground() throws Exception {
		while (true) {
			// The sleep comes before the request, so the first poll happens refreshRate
			// milliseconds after the worker starts.
			Thread.sleep(refreshRate);
			try {
				// The $expand options ask for all properties of the context, plus its call stack
				// (each frame's process name and variables) and its process name, in one response.
				InternalHttpResponse ret = m_httpMgr.doRequestWithBase("GET", "ProcessDebugContexts('" + m_debugContextID + "')"
						+ "?$expand=*,"
						+ "CallStack($expand=Process($select=Name),Variables),"
						+ "Process($select=Name)", "");
				
				if (!ret.getSuccess()) {
					setStatusMessage("Unable to retrieve status from server.", true);
					break;
				} else {
					JsonNode jContext = m_mapper.readTree(ret.getResponseBody());
					
					if (jContext != null && !jContext.isNull()) {
						// A value of -1 means unknown. State stays -1 for an unrecognised status
						// text, and tab stays -1 when there is no stack frame or no matching
						// procedure.
						int state = -1; int tab = -1; int record = -1; int line = -1; String name; int duration; int bpIndex = -1;
						
						JsonNode jStatus = jContext.get("Status");
						// The status may come as a number or as text; "Paused", for example,
						// becomes state 2.
						if (jStatus.isInt()) {
							state = jStatus.asInt();
						} else if (jStatus.asText().equals("Unknown")) {
							state = 0;
						} else if (jStatus.asText().equals("Running")) {
							state = 1;
						} else if (jStatus.asText().equals("Paused")) {
							state = 2;
						} else if (jStatus.asText().equals("Complete")) {
							state = 3;
						}
						JsonNode jCurrentStackFrame = null;
						
						name = new String();
						// Element 0 of CallStack is taken as the current frame. With an empty
						// stack the name stays an empty string and the record, line and tab stay
						// -1.
						if(jContext.get("CallStack").isArray() && jContext.get("CallStack").size() > 0) {
							jCurrentStackFrame = jContext.get("CallStack").get(0);
							
							// The procedure name is mapped to the tab codes 572 to 575 that
							// updateStatus and the breakpoint code use to pick a code pane;
							// "Data", for example, gives 574.
							if (jCurrentStackFrame.get("Procedure").isInt()) {
								tab = jCurrentStackFrame.get("Procedure").asInt();
							} else if (jCurrentStackFrame.get("Procedure").asText().equals("Prolog"))  { 
								tab = 572;
							} else if (jCurrentStackFrame.get("Procedure").asText().equals("Metadata"))  {  
								tab = 573;
							} else if (jCurrentStackFrame.get("Procedure").asText().equals("Data"))  {
								tab = 574;
							}else if (jCurrentStackFrame.get("Procedure").asText().equals("Epilog"))  {
								tab = 575;
							}

							record = jCurrentStackFrame.get("RecordNumber").asInt();
							line = jCurrentStackFrame.get("LineNumber").asInt();
							name = jCurrentStackFrame.get("Process").get("Name").asText();
						}

						duration = jContext.get("LastActivityDuration").asInt();
	
						if (jContext.has("CurrentBreakpoint") && !jContext.get("CurrentBreakpoint").isNull())
							bpIndex = jContext.get("CurrentBreakpoint").get("ID").asInt();
						else
							bpIndex = -1;
						
						// updateStatus only queues work on the event thread, so the UI may update
						// after this loop has gone on to its next sleep.
						updateStatus(state, tab, record, line, name, duration, bpIndex, jContext);
						
						// The loop stops once the context reports Complete; the queued update
						// calls NotifyDone for that state.
						if (state == 3)
							break;
						
					} else {
						setStatusMessage("Invalid return type from GET request.", true);
						break;
					}
				} 
			} catch (java.lang.Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Compares each value with the last one applied and touches the UI only for what changed. The
	 * context refresh runs only while paused. Called from the poll thread, it runs itself again on
	 * the event thread, where Swing components may be changed.
	 */
	private void updateStatus(int _state, int _tab, int _record, int _line, String _name, int _duration, int _bpIndex, JsonNode _context) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The parameters are effectively final, so the anonymous Runnable can capture
					// them and repeat the same call on the event thread.
					updateStatus(_state, _tab, _record, _line, _name, _duration, _bpIndex, _context);
				}
			});
			return;
		}
		boolean bChanged = false;	
		boolean bClearVars = false;
		
		// A new process name clears the variables on the next refresh. It also resets m_tab to 0,
		// so the tab block below runs again and selects the pane for the new process.
		if (!m_name.equals(_name)) {
			bChanged = true;
			bClearVars = true;
			m_name = _name;
			m_tab = 0;
			m_window.getProcessList().setSelectedValue(m_name, true);
		}
		
		if (m_state != _state) {
			bChanged = true;
			m_state = _state;
			
			if (_state == 1)
				m_window.btnPause.setText("Pause");
			
			
			// On Complete the method returns right after NotifyDone, skipping the tab, line and
			// context updates.
			if (_state == 3) {
				    m_window.NotifyDone();
					return;
			}
			
			
			if (_state == 2) {
				 m_window.btnPause.setText("Continue");
			}
		}
		
		// A tab change first fires a line change from the old line to 0 on all four panes and
		// detaches the duration label from each. Setting m_line to 0 makes the next line value
		// count as new. A tab of -1 leaves the label detached and the selected tab unchanged.
		if (m_tab != _tab) {
			bChanged = true;
			
			m_window.textPrologCodePane.firePropertyChange("line", m_line, 0);
			m_window.textPrologCodePane.remove(m_window.durationLabel);
			
			m_window.textMetaDataCodePane.firePropertyChange("line", m_line, 0);
			m_window.textMetaDataCodePane.remove(m_window.durationLabel);
			
			m_window.textDataCodePane.firePropertyChange("line", m_line, 0);
			m_window.textDataCodePane.remove(m_window.durationLabel);
			
			m_window.textEpilogCodePane.firePropertyChange("line", m_line, 0);
			m_window.textEpilogCodePane.remove(m_window.durationLabel);
			
			m_line = 0;
			
			if (_tab == 572) {
				m_window.textPrologCodePane.add(m_window.durationLabel);
				m_window.tabbedPane.setSelectedComponent(m_window.prologScrollPane);
			} else if (_tab == 573) {
				m_window.textMetaDataCodePane.add(m_window.durationLabel);
				m_window.tabbedPane.setSelectedComponent(m_window.metadataScrollPane);
			} else if (_tab == 574) {
				m_window.textDataCodePane.add(m_window.durationLabel);
				m_window.tabbedPane.setSelectedComponent(m_window.dataScrollPane);
			} else if (_tab == 575) {
				m_window.textEpilogCodePane.add(m_window.durationLabel);
				m_window.tabbedPane.setSelectedComponent(m_window.epilogScrollPane);
			} 
			
			m_tab = _tab;
		}

		if (m_record != _record) {
			bChanged = true;
			m_record = _record;
		}

		// Do not process changes for these next elements if the process is not in paused state
		if (m_bpIndex != _bpIndex && m_state == 2) {
			bChanged = true;
			// Listeners on the breakpoint table get the old and new breakpoint IDs, for example -1
			// to 3 when a breakpoint is hit after a plain pause.
			m_window.textBreakpointPane.firePropertyChange("currentBreakpoint", m_bpIndex, _bpIndex);
			m_bpIndex = _bpIndex;
		}
		
		if (m_line != _line && _line > 0 && m_state == 2) { 
			// a line of zero leaves the duration label and the current line unchanged
			bChanged = true;
			m_window.durationLabel.setVisible(true);
			// For a duration of 12 the label reads "≤12 ms elapsed".
			m_window.durationLabel.setText("\u2264" + String.valueOf(_duration) + " ms elapsed");
			
			// The line event goes only to the pane of the current tab; m_tab was already set above
			// when the tab changed.
			if (m_tab == 572) {
				m_window.textPrologCodePane.firePropertyChange("line", m_line, _line);
			} else if (m_tab == 573) {
				m_window.textMetaDataCodePane.firePropertyChange("line", m_line, _line);
			} else if (m_tab == 574) {
				m_window.textDataCodePane.firePropertyChange("line", m_line, _line);
			} else if (m_tab == 575) {
				m_window.textEpilogCodePane.firePropertyChange("line", m_line, _line);
			} 
			
			m_line = _line;
		}
		
		// A duration change alone, while paused, updates the label text and still counts as a
		// change for the context refresh below.
		if (m_duration != _duration && m_state == 2) {
			m_duration = _duration;
			bChanged = true;
			m_window.durationLabel.setText("\u2264" + String.valueOf(_duration) + " ms elapsed");
		}

		// The context is refreshed only while paused, and only if something changed in this call;
		// bClearVars is true only after a process switch.
		if (bChanged && m_state == 2)
			m_window.refreshContext(true, bClearVars, _context);
	}

	/**
	 * A message equal to the last one is dropped, so the status field and listeners see it only
	 * once in a row. Like updateStatus, it runs on the event thread.
	 */
	private void setStatusMessage(String _msg, boolean _error) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setStatusMessage(_msg, _error);
				}
			});
			return;
		}
		// Suppression compares against the last message applied, so an identical error sent on two
		// polls updates the UI once.
		if (m_statusMsg != null && m_statusMsg.equals(_msg))
			return;
		
		// The property change is fired only when some listener is registered for "statusMsg"; the
		// status text field is set either way.
		if (getPropertyChangeSupport().hasListeners("statusMsg"))
			firePropertyChange("statusMsg", m_statusMsg, _msg);
		
		m_window.getTextStatus().setText(_msg);
		m_statusMsg = _msg;
	}
	
	/**
	 * SwingWorker runs done on the event thread after doInBackground ends, whether it returns or
	 * throws, so the status field then reads "done".
	 */
	@Override
	public void done() {
		m_window.getTextStatus().setText("done");
	}
}
