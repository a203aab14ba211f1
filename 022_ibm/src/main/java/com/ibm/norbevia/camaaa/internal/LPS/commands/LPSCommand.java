package com.ibm.norbevia.camaaa.internal.LPS.commands;

import com.norbevia.pogo.http.httpclient.MsgBodyGenerator;
import com.ibm.norbevia.camaaa.internal.LPS.exception.ExceptionElementParserImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * This abstract class is the base implementation of a LPS command. A LPS
 * command is anything that can be sent through an <tt>HttpClient</tt> to get a response
 * from the LPS SOAP calls. For example, the configure command and authenticate command.
 * 
 */
public abstract class LPSCommand implements MsgBodyGenerator {

	/** exception String */
	private static final String EXCEPTION = "exception";

	/**
	 * Returns the <tt>org.dom4j.Element</tt> from the response if there exists an exception
	 * element
	 * 
	 * @param doc -The <tt>Document</tt> to search through
	 * @return <tt>org.dom4j.Element</tt> exception element.  The exception element if found, null otherwise
	 */
	public static Element getResponseException(Document doc) {
		// First looks for an exception element directly under the root, then under each child of
		// the root; the first match wins, and null is returned when there is none.
		Element root = doc.getRootElement();
		//Check if the exception element is at the first level
		Element exception = root.element(EXCEPTION);
		if (exception == null) {
			//search for an exception element.
			for (Iterator<?> it2 = root.elementIterator(); it2.hasNext();) {
				Element element = (Element) it2.next();
				exception = element.element(EXCEPTION);
				if (exception != null) {
					break;
				}
			}
		}
		return exception;
	}


	/**
	 * Returns the status included in the status element of the response.
	 *  If none, or if it cannot be parsed, then -1.
	 *  
	 * @param doc -The <tt>Document</tt> to search through for the status element
	 * @return <tt>int</tt> the status element value
	 */
	int getResponseStatus(Document doc) {
		// Only a status element directly under the root is read.
		Element root = doc.getRootElement();
		Element statusElement = root.element("status");
		String statusValue = null;
		if (statusElement != null) {
			statusValue = statusElement.getText();
		}
		// -1 is the result for a missing element and for non-numeric text alike, so callers treat
		// both as failures.
		int status = -1;
		try {
			if (statusValue != null) {
				// The text is parsed as it stands, so surrounding whitespace makes it unparsable
				// and yields -1.
				status = Integer.parseInt(statusValue);
			}
		} catch (NumberFormatException e) {
			// An unparsable status is reported as -1.
			return status;
		}
		return status;
	}

	/**
	 * Returns the type of request.
	 * @return <tt>String</tt> to describe the request type
	 */
	public abstract String getRequestType();

	/**
	 * Takes the incoming response and parses it, extracting the needed
	 * information
	 * 
	 * @param stream <tt>InputStream</tt> containing the soap response
	 * @exception <tt>LocalizableException</tt> on response parse failures.
	 */
	public abstract void parseResponse(InputStream stream)
			throws LocalizableException;

	/**
	 * Generate a <tt>org.dom4j.Document</tt> from the given <tt>InputStream</tt>
	 * @param stream The <tt>InputStream</tt> of the response
	 * @return <tt>org.dom4j.Document</tt> generated from the provided <tt>InputStream</tt>
	 * @exception <tt>LocalizableException</tt> on document parsing failure 
	 */
	protected final Document getResponseDocument(InputStream stream)
			throws LocalizableException {
		try {
			// Any XML parse failure is reported as a broken connection.
			return DocumentHelper.parse(stream);
		} catch (DocumentException e) {
			throw new LocalizableException(new Message(
					"AAA_LPS_BROKEN_CONNECTION"), e);
		}
	}

	/**
	 * If <code>true</code> is returned, it indicates that the
	 * <tt>MsgBodyGenerator</tt> is in a valid state for the
	 * <tt>MsgBodyGenerator.writeBody(OutputStream)</tt> to be invoked. If is is
	 * <code>false</code> then re-running the invoke will have an undefined
	 * result.
	 * 
	 * @return <code>true</code> if the <tt>MsgBodyGenerator</tt> is in a rewinded state.
	 */
	public boolean rewind() {
		// Always reports that it is ready to be rewound. This relies on writeRequest producing the
		// same body on each call, which AuthenticateCommand does by caching its text.
		return true;
	}

	/**
	 * Builds the meaningful exception for the user to consume in case of SOAP
	 * failures.
	 * 
	 * @param response
	 *            - The response XML document
	 * @throws SoapFaultException
	 *             - The deserialized exception
	 */
	protected void throwFaultFromResponse(Document response)
			throws SoapFaultException {
		Element exceptionElement = getResponseException(response);

		// The exception element may be null when the response has none; the parser receives it as
		// found.
		SoapFaultException deserializedException = new ExceptionElementParserImpl()
				.parseExceptionElement(exceptionElement);
		throw deserializedException;

	}

	/**
	 * Write the provided XML to the <tt>OutputStream</tt> using a <tt>Writer</tt>.
	 * @param os The <tt>OutputStream</tt> to writeRequest the XML to
	 * @throws <tt>IOException</tt>
	 */	
	public void writeBody(OutputStream os) throws IOException {
		// The body is always encoded as UTF-8, whatever the platform default is.
		Writer writer = new OutputStreamWriter(os,"utf8");

		writeRequest(writer);
		
		// The writer buffers its output, so it is flushed to push the bytes to the stream. It is
		// not closed, so the caller's stream stays open.
		writer.flush();
	}
	
	/**
	 * Write the provided XML to the <tt>OutputStream</tt> using a <tt>Writer</tt>.
	 * @param wtr The <tt>Writer</tt> used by writeBody
	 * @throws <tt>IOException</tt>
	 */
	protected abstract void writeRequest(Writer wtr) throws IOException;
}
