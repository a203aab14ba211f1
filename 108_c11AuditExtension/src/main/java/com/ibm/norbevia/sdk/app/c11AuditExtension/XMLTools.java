package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.xml.XMLToolsBase;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helpers for building the XML result documents returned by the audit UI, on top of the shared
 * base XML tools.
 */
public class XMLTools extends XMLToolsBase {

	/**
	 * Appends one message element to the first messages element under the document root; the
	 * document is expected to come from getNewResultDocument().
	 */
	public static void addMessage(Document doc, String msgType,
			String msgName, String msgCode, String msgText) {

		// -- Make sure we have a logger
		if (_logger == null) {
			// The logger is created lazily because it is a static field shared by every static
			// helper here.
			initLogger();
		}

		if (doc == null) {
			_logger.error("Invalid (null) document passed to addMessage()");
			return;
		}

		// -- Append to the first messages element (failures are logged and ignored)
		try {

			// -- Add message
			Element messageElement = ((Element) (doc.getDocumentElement()
					.getElementsByTagName("messages").item(0)));
			Element subMessageElement = doc.createElement("message");
			subMessageElement.setAttribute("type", msgType);
			subMessageElement.setAttribute("msg_sub_name", msgName);
			subMessageElement.setAttribute("msg_sub_code", msgCode);
			subMessageElement.setAttribute("msg_sub_text", msgText);

			messageElement.appendChild(subMessageElement);

		} catch (Exception e) {
			// Any failure while appending is only logged, so a caller never gets an exception from
			// adding a message.
			_logger.error("Exeption adding message to document - ignoring!", e);
		}

	}

	/**
	 * Adds a parameter to an element
	 * 
	 * @param parent
	 *            The parent element to add the new parameter to
	 * @param paramName
	 *            The name of the parameter to add
	 * @param paramValue
	 *            The value of the parameter to add
	 */
	public static void addParam(Element parent, String paramName,
			String paramValue) {

		// -- Make sure we have a logger
		if (_logger == null) {
			// Same lazy logger set-up as addMessage, since this static helper may be called first.
			initLogger();
		}

		if (parent == null) {
			_logger.error("Invalid (null) document passed to addParam()");
			return;
		}

		// A param with no name is skipped silently, with nothing logged.
		if ((paramName == null) || (paramName.length() == 0)) {
			return;
		}

		// -- Define parameter element
		Document doc = parent.getOwnerDocument();
		Element paramElement = doc.createElement("param");
		paramElement.setAttribute("name", paramName);

		// A null value is written as an empty attribute so the value attribute is always present.
		if (paramValue == null) {
			paramElement.setAttribute("value", "");
		} else {
			paramElement.setAttribute("value", paramValue);
		}

		// -- Add parameter to parent
		parent.appendChild(paramElement);
	}

	/**
	 * Get an XML document structure for status messages
	 * 
	 * @return A DOM Document containing the structure
	 * @throws Exception
	 *             in the event of an error getting document
	 */
	public static Document getNewResultDocument() throws Exception {

		// -- Define XML document
		final Document doc = getNewXmlDoc("AUDIT_UI_RESULT");
		// Builds the default result document; the enable flags come from the config, with fixed
		// defaults if it cannot be read.
		final Element rootElement = doc.getDocumentElement();

		// -- Default status
		final Element messageElement = doc.createElement("messages");
		// The messages element is created here because addMessage appends to the first one it
		// finds.
		rootElement.appendChild(messageElement);
		rootElement.setAttribute("user_mode", "user");
		rootElement.setAttribute("status", "OK");

		// -- Get element states from config
		boolean isAaEnabled = true;
		// These defaults apply when the config cannot be read; note that ra starts disabled while
		// the others start enabled.
		boolean isCaEnabled = true;
		boolean isRaEnabled = false;
		boolean isSaEnabled = true;

		try {
			// Any config failure is swallowed so that a result document can always be built.
			Config c = new Config();
			isAaEnabled = c.getComponentAaEnabled();
			isCaEnabled = c.getComponentCaEnabled();
			isRaEnabled = c.getComponentRaEnabled();
			isSaEnabled = c.getComponentSaEnabled();
		} catch (Exception e) {
			// -- Suppress and use defaults
		}

		// The flags are written as the strings "true" or "false".
		rootElement.setAttribute("enable_aa", String.valueOf(isAaEnabled));
		rootElement.setAttribute("enable_ca", String.valueOf(isCaEnabled));
		rootElement.setAttribute("enable_ra", String.valueOf(isRaEnabled));
		rootElement.setAttribute("enable_sa", String.valueOf(isSaEnabled));

		return doc;
	}

	// -- Private, static
	private static LogEngine _logger;

	// -- Private methods
	private static void initLogger() {
		_logger = new LogEngine();
	}

}
