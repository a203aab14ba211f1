/*
 * Saves the process selected in the window's process list back to the server. It first GETs the
 * process as JSON, drops its "@odata.context" and "Attributes" fields, and replaces each procedure
 * whose editor tab is marked modified with that pane's text. The edited node is sent under a
 * "Process" key to CompileProcess, and if the server returns a message the user sees the first one
 * and may cancel. The same node is then sent as a PATCH, and on success every tab is reset to
 * unmodified and Save is disabled. A failure before the PATCH ends the save, usually with a status
 * message, except that an exception during the compile step lets the save go on.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

public class SaveButtonActionListener implements ActionListener {

    private MainGUIWindow m_window;
	
    SaveButtonActionListener(MainGUIWindow _window)
    {
    	m_window = _window;
    }

	public void actionPerformed(ActionEvent e) {

		ObjectMapper mapper = new ObjectMapper();
		mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		ObjectNode jBody;
		InternalHttpResponse base = null;
		
		try {
			// URLEncoder writes spaces as "+", which replaceAll turns into "%20" for the URL path,
			// so "My Proc" becomes Processes('My%20Proc'). A literal "+" is already encoded as
			// "%2B" and is left alone.
			base = HttpConnectionManager.getInstance().doRequestWithBase(
							"GET",
							("Processes('" + URLEncoder.encode(m_window.getProcessList().getSelectedValue().toString(),"UTF-8") + "')").replaceAll("\\+","%20"),
							"");
		} catch (UnsupportedEncodingException d) {
			d.printStackTrace();
		}

		if(!base.getSuccess())
		{
			m_window.getTextStatus().setText("Error retrieving process data");
			return;
		}
		
		try {
			jBody = (ObjectNode) mapper.readTree(base.getResponseBody());
		} catch (com.fasterxml.jackson.core.JsonProcessingException d) {
			d.printStackTrace();
			return;
		} catch (IOException d) {
			d.printStackTrace();
			return;
		}

		
		// Both fields are removed here so that neither appears in the compile or PATCH bodies
		// built from this node.
		jBody.remove("@odata.context");
		jBody.remove("Attributes");
		

		
		// Get text from the text area
		String sNewBody = "";
		ObjectNode jCheckBody;
		// A tab title ending in "*" marks an edited procedure, and only those fields are replaced;
		// an unmodified tab keeps the text the GET returned. Tabs 0 to 3 map to Prolog, Metadata,
		// Data and Epilog, matching the titles reset after saving.
		if (m_window.tabbedPane.getTitleAt(0).endsWith("*")) {
			try {
					sNewBody = m_window.textPrologCodePane.getDocument().getText(0, m_window.textPrologCodePane.getDocument().getLength());
					jBody.put("PrologProcedure", m_window.textPrologCodePane.getDocument().getText(0, m_window.textPrologCodePane.getDocument().getLength()));
					sNewBody = mapper.writeValueAsString(jBody);
				} catch (BadLocationException d) {
					d.printStackTrace();
					m_window.getTextStatus().setText("Unspecified error saving prolog tab");
					return;
				} catch (JsonProcessingException d) {
					d.printStackTrace();
					m_window.getTextStatus().setText("Unspecified error saving prolog tab");
					return;
				}

			
		}
		if (m_window.tabbedPane.getTitleAt(1).endsWith("*")) {
			try {
				
				jBody.put("MetadataProcedure", m_window.textMetaDataCodePane.getDocument().getText(0, m_window.textMetaDataCodePane.getDocument().getLength()));

			} catch (BadLocationException d) {
				d.printStackTrace();
				m_window.getTextStatus().setText("Unspecified error saving metadata tab");
				return;
			}
		}
		if (m_window.tabbedPane.getTitleAt(2).endsWith("*")) {
			try {
				jBody.put( "DataProcedure", m_window.textDataCodePane.getDocument().getText(0, m_window.textDataCodePane.getDocument().getLength()));
			} catch (BadLocationException d) {
				d.printStackTrace();
				m_window.getTextStatus().setText("Unspecified error saving data tab");
				return;
			}
		}
		if (m_window.tabbedPane.getTitleAt(3).endsWith("*")) {
			try {
	
				jBody.put("EpilogProcedure", m_window.textEpilogCodePane.getDocument().getText(0, m_window.textEpilogCodePane.getDocument().getLength()));
	
			} catch (BadLocationException d) {
				d.printStackTrace();
				m_window.getTextStatus().setText("Unspecified error saving epilog tab");
				return;
			}
		}
			
		// Ask the server to compile the process before saving
		jCheckBody = mapper.createObjectNode();
		// CompileProcess receives the process wrapped as {"Process": {...}}.
		jCheckBody.put("Process", jBody);
		InternalHttpResponse sCompileResults;
		try {
			sCompileResults = HttpConnectionManager.getInstance().doRequestWithBase(
				"POST",
				"CompileProcess",
				mapper.writeValueAsString(jCheckBody));

			if(!sCompileResults.getSuccess())
			{
				m_window.getTextStatus().setText("Error asking server to compile process code");
				return;
			}
			else
			{
				// Each entry of "value" looks like:
				// "@odata.context" : "http://localhost:8833/tm1/api/MyTM1/v1/$metadata#Processes/$entity",
				// "@SAP.Message.Type" : "Warning", // optional
				//"Procedure" : "Requests Prolog", // optional
				//"LineNumber" : 12, // optional
				//"Message" : "Warning: Requests Metadata(null) reference not found. Will be created at runtime."
				JsonNode results = mapper.readTree(sCompileResults.getResponseBody());
				// Only the first entry is shown, whatever its message type. A missing or empty
				// "value" makes this line or the next one throw, and the catch below lets the save
				// continue.
				JsonNode single = results.get("value").get(0);
				// path() returns a missing node whose asText is "" and asInt is 0, so an absent
				// Procedure or LineNumber shows as blank and 0. A missing Message throws, because
				// get() returns null.
				String sProc = single.path("Procedure").asText();
				int line = single.path("LineNumber").asInt();
				String msg = single.get("Message").asText();
				{
					StringBuilder sb = new StringBuilder();
					// The HTML text makes the dialog render a two-column table, and newlines in
					// the message become <br> so that they survive HTML layout.
					sb.append("<html><table><tr><td colspan=\"2\">").append("Error During Process Compilation").append("</td></tr>");
					sb.append("<tr></tr><tr><td>").append("Procedure:").append("</td>");
					sb.append("<td>").append(sProc).append("</td></tr>");
					sb.append("<tr><td>").append("Line Number:").append("</td>");
					sb.append("<td>").append(Integer.toString(line)).append("</td></tr>");
					sb.append("<tr><td>").append("Error:").append("</td>");
					sb.append("<td><p>").append(msg.replaceAll("\n", "<br>")).append("</p></td></tr></table></html>");
					
					JOptionPane.showMessageDialog(
							m_window.getFrame(),
							sb,
							"TM1 Process Error",
							JOptionPane.ERROR_MESSAGE);
	
					int reply = JOptionPane.showConfirmDialog(m_window.getFrame(), "Would you like to save the incomplete process?", "TM1 Process Error", JOptionPane.YES_NO_OPTION);
	
					// Anything other than Yes (No or closing the dialog) stops the save.
					if (reply != JOptionPane.YES_OPTION) {
						return;
					}
				}
				
			}
		} catch (Exception d) {
			// no compile messages or compile request unavailable: go on saving
		}
		
		InternalHttpResponse ret;
		try {
			// The PATCH reuses the same encoded path and the edited node. Catching IOException
			// also covers the encoding and JSON-writing failures, since both of those exceptions
			// are subclasses of it.
			ret = HttpConnectionManager.getInstance().doRequestWithBase(
					"PATCH",
					("Processes('" + URLEncoder.encode(m_window.getProcessList().getSelectedValue().toString(),"UTF-8") + "')").replaceAll("\\+","%20"),
					mapper.writeValueAsString(jBody));
			if(!ret.getSuccess())
			{
				m_window.getTextStatus().setText("Error saving process!");
				return;
			}
		} catch (IOException d) {
			d.printStackTrace();
			m_window.getTextStatus().setText("Error saving process");
			return;
		}

		
		// This runs only after a successful PATCH: each pane's discardAllEdits is called, each
		// title loses its "*", and Save is disabled.
		m_window.textPrologCodePane.discardAllEdits();
		m_window.tabbedPane.setTitleAt(0, "Prolog");
		m_window.textMetaDataCodePane.discardAllEdits();
		m_window.tabbedPane.setTitleAt(1, "Metadata");
		m_window.textDataCodePane.discardAllEdits();
		m_window.tabbedPane.setTitleAt(2, "Data");
		m_window.textEpilogCodePane.discardAllEdits();
		m_window.tabbedPane.setTitleAt(3, "Epilog");
		m_window.getBtnSave().setEnabled(false);
	}
}
