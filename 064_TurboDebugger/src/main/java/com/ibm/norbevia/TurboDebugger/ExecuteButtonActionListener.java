package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * ActionListener for when the Execute button is selected.
 */
public class ExecuteButtonActionListener implements ActionListener {

	MainGUIWindow m_window;

	ExecuteButtonActionListener(MainGUIWindow _window) {
		this.m_window = _window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		//Check whether any tab has unsaved changes (marked with '*')
		boolean bDirty = false;
		// A trailing '*' in any tab title means unsaved edits in that tab.
		for (int i = 0; i < m_window.tabbedPane.getComponentCount(); i++) {
			if(m_window.tabbedPane.getTitleAt(i).endsWith("*")) {
				bDirty = true;
			}
		}
		//Inform that we will clear pending changes
		if(bDirty == true) {
			int choice = JOptionPane.showConfirmDialog(this.m_window.getFrame(),
					"You have unsaved changes. Executing a Process\n"
							+ "will discard these changes.\n\n"
							+ "Do you wish to proceed (and discard your changes)?",
							"Unsaved changes", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE); 
			// Anything other than OK (Cancel or closing the dialog) aborts without discarding.
			if(choice != JOptionPane.OK_OPTION) {
				//Don't run!
				return;
			}
			//Undo everything to do with changed text
			while(this.m_window.textPrologCodePane.canUndo()){
			    this.m_window.textPrologCodePane.undoLastAction();
			}
			while(this.m_window.textMetaDataCodePane.canUndo()){
			    this.m_window.textMetaDataCodePane.undoLastAction();
			}
			while(this.m_window.textDataCodePane.canUndo()){
			    this.m_window.textDataCodePane.undoLastAction();
			}
			while(this.m_window.textEpilogCodePane.canUndo()){
			    this.m_window.textEpilogCodePane.undoLastAction();
			}
			//And discard all of the edits to reset
			this.m_window.textPrologCodePane.discardAllEdits();
			this.m_window.textMetaDataCodePane.discardAllEdits();
			this.m_window.textDataCodePane.discardAllEdits();
			this.m_window.textEpilogCodePane.discardAllEdits();
		}


		//Retrieve process content
		ObjectMapper mapper = new ObjectMapper();
		mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		JsonNode jProcess = null;
		try {
			//Get the Process from the server
			InternalHttpResponse ret = HttpConnectionManager.getInstance()
					.doRequestWithBase("GET", new StringBuilder().append("Processes('")
							.append(URLEncoder.encode(this.m_window.getProcessList()
									.getSelectedValue().toString(), "UTF-8").replaceAll("\\+", "%20"))
							.append("')").toString(), //$NON-NLS-1$
					"");
			
			if(!ret.getSuccess()) {
				this.m_window.getTextStatus().setText("Unable to retrieve process from server");
				return;
			}
			
			jProcess = mapper.readTree(ret.getResponseBody());
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		//Check to see if the process has parameters
		JsonNode jDebugContext = null;
		// jProcess remains null if the GET threw an IOException, and this dereference would then
		// throw.
		if(jProcess.get("Parameters").isArray() && jProcess.get("Parameters").size() > 0) {
			//Prompt user for parameter values
			String[] names = new String[jProcess.get("Parameters").size()];
			String[] prompts = new String[jProcess.get("Parameters").size()];
			String[] defaults = new String[jProcess.get("Parameters").size()];
			String[] types = new String[jProcess.get("Parameters").size()];
			
			int paramIndex = 0;
			for (JsonNode jParam : jProcess.get("Parameters")) {
				//Store name for purpose of display
				names[paramIndex] = jParam.get("Name").asText();
				
				//Prompt - null is populated if prompt has been removed
				if(jParam.get("Prompt").isNull()) {
					prompts[paramIndex] = "";
				}
				else {
					prompts[paramIndex] = jParam.get("Prompt").asText();
				}
				
				//Type - may not be populated
				if(jParam.has("Type")) {
					types[paramIndex] = jParam.get("Type").asText();
				}
				else {
					types[paramIndex] = null;
				}
				
				//Default value
				if(jParam.get("Value").isNull()) {
					defaults[paramIndex] = "";
				}
				else if(jParam.get("Value").isTextual()) {
					defaults[paramIndex] = jParam.get("Value").asText();
				}
				else {
					// Non-text values are passed on as whole numbers; a value of 3.7 shows as "3".
					defaults[paramIndex] = Integer.toString(jParam.get("Value").asInt());
				}
				
				paramIndex++;
			}
			ProcessParametersPromptDialog promptDlg = new ProcessParametersPromptDialog(names, prompts, defaults, types);
			promptDlg.setLocationRelativeTo(this.m_window.getFrame());
			promptDlg.setVisible(true);
			if(promptDlg.getWasCanceled()) {
				//Do nothing
				return;
			}
			//Ensure a value was returned for every parameter
			String[] values = promptDlg.getValues();
			// One value per parameter, in the same order as the server's list, because values are
			// matched by index below.
			if(values.length != jProcess.get("Parameters").size()) {
				this.m_window.getTextStatus().setText("Invalid parameter, not running TI");
				return;
			}
			
			//Build the parameters for the request
			JsonNode jParams = jProcess.get("Parameters");
			for (paramIndex = 0; paramIndex < values.length; paramIndex++) {
				((ObjectNode)jParams.get(paramIndex)).put("Value", values[paramIndex]);
				((ObjectNode)jParams.get(paramIndex)).remove("Prompt");
				((ObjectNode)jParams.get(paramIndex)).remove("Type");
			}
			promptDlg.close();
			promptDlg.dispose();
			
			ObjectNode jExecProc = mapper.createObjectNode();
			jExecProc.put("Parameters", jParams);
			
			//Trigger execution
			InternalHttpResponse ret;
			try {
				ret = HttpConnectionManager.getInstance().doRequestWithBase("POST",
						new StringBuilder().append("Processes('")
							.append(URLEncoder.encode(this.m_window.getProcessList().getSelectedValue().toString(), "UTF-8").replaceAll("\\+", "%20"))
							.append("')/tm1.Debug").toString(), //$NON-NLS-1$
						mapper.writeValueAsString(jExecProc));
				
				//Check for error
				if(!ret.getSuccess()) {
					ObjectNode body = (ObjectNode) mapper.readTree(ret.getResponseBody());
					// Code 278 or this exact message (ignoring case) means debugging is turned off
					// on the server; either gets the specific dialog.
					if((body.has("error") && body.get("error").has("code") && body.get("error").get("code").asInt() == 278)
							|| (body.has("error") && body.get("error").has("message") && body.get("error").get("message").asText().equalsIgnoreCase("Command rejected - TI debugging is disabled in tm1s.cfg"))) {
						//This is the error message for this condition
						JOptionPane.showMessageDialog(this.m_window.getFrame(),
								"Debugging is disabled in the tm1s.cfg file. For more information please reference 'EnableTIDebugging' in the product documentation.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
					this.m_window.getTextStatus().setText("Unable to initiate process debugging");
					return;
				}
				// jDebugContext stays null if this parse throws, and the check below then reports
				// failure.
				jDebugContext = mapper.readTree(ret.getResponseBody());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		else {
			//Trigger execution
			InternalHttpResponse ret;
			try {
				ret = HttpConnectionManager.getInstance().doRequestWithBase("POST",
						new StringBuilder().append("Processes('")
							.append(URLEncoder.encode(this.m_window.getProcessList().getSelectedValue().toString(), "UTF-8").replaceAll("\\+", "%20"))
							.append("')/tm1.Debug").toString(), //$NON-NLS-1$
						"{}");

				//Check for error
				if(!ret.getSuccess()) {
					ObjectNode body = (ObjectNode) mapper.readTree(ret.getResponseBody());
					if((body.has("error") && body.get("error").has("code") && body.get("error").get("code").asInt() == 278)
							|| (body.has("error") && body.get("error").has("message") && body.get("error").get("message").asText().equalsIgnoreCase("Command rejected - TI debugging is disabled in tm1s.cfg"))) {
						//This is the error message for this condition
						JOptionPane.showMessageDialog(this.m_window.getFrame(),
								"Debugging is disabled in the tm1s.cfg file. For more information please reference 'EnableTIDebugging' in the product documentation.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}

					this.m_window.getTextStatus().setText("Unable to initiate process debugging");
					return;
				}

				jDebugContext = mapper.readTree(ret.getResponseBody());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		//Make sure that we were able to create the debug context
		if(jDebugContext != null && jDebugContext.isNull() == false
				&& jDebugContext.has("LastActivityDuration") == true) {
			//Store the debug context ID
			this.m_window.setDbgContextID(jDebugContext.get("ID").asText());

			//Background worker that tracks the debug context status
			BackgroundDebugStatusWorker worker = 
					new BackgroundDebugStatusWorker(this.m_window.getDbgContextID(), this.m_window);

			// The worker is stored before it starts so the window can reach it at once.
			this.m_window.setBackgroundWorker(worker);
			worker.execute();

			//Set the text areas to be read only (during execution)
			this.m_window.textPrologCodePane.setEditable(false);
			this.m_window.textMetaDataCodePane.setEditable(false);
			this.m_window.textDataCodePane.setEditable(false);
			this.m_window.textEpilogCodePane.setEditable(false);

			//Disable the Execute button, enable the Pause, Stepin, Stepover, and Stepout buttons
			this.m_window.getBtnExecute().setEnabled(false);
			this.m_window.btnPause.setEnabled(true);
			this.m_window.getBtnStepin().setEnabled(true);
			this.m_window.getBtnStepover().setEnabled(true);
			this.m_window.getBtnStepout().setEnabled(true);

			//Sync breakpoints
			Vector<tm1Breakpoint> bps = this.m_window.getM_breakpointVector();
			// Every local breakpoint is posted to the new context; failures are marked on the
			// breakpoint rather than stopping the run.
			if(bps.size() > 0) {
				Iterator<tm1Breakpoint> bpIt = bps.iterator();
				while(bpIt.hasNext()) {
					tm1Breakpoint bpCur = bpIt.next();
					//Call server to add breakpoint
					InternalHttpResponse ret = HttpConnectionManager.getInstance().doRequestWithBase("POST",
							new StringBuilder().append("ProcessDebugContexts('")
								.append(this.m_window.getDbgContextID())
								.append("')/Breakpoints").toString(), //$NON-NLS-1$
							bpCur.getObjectNode().toString());
					if(!ret.getSuccess()) {
						bpCur.setHasError();
						try {
							ObjectNode body = (ObjectNode) mapper.readTree(ret.getResponseBody());
							if(body.has("error") && body.get("error").has("message")) {
								bpCur.setErrorText(body.get("error").get("message").asText());
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
				//Refresh breakpoints (with errors, if any)
				this.m_window.refreshBreakpoints("");
			}
		}
		else {
			this.m_window.getTextStatus().setText("Unable to create debug session - ");
			// Clearing the ID tells the window there is no active debug session.
			this.m_window.setDbgContextID(null);
		}
	}
}
