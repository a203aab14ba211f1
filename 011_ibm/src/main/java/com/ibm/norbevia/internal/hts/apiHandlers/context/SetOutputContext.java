/*
 * Parses a setOutput request and gives handlers its task identifier, the output part name and the
 * task data serialized as XML text. The inner SetOutput element is looked up once and then reused
 * by all three accessors. Unmarshalling failures are rethrown as a HumanTaskServiceException with
 * the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetOutputDocument;

import org.apache.xmlbeans.XmlObject;

/**
 * 
 * <code>SetOutputContext</code> stores information about a SetOutput API Request
 */

public class SetOutputContext extends AbstractContext {

	private SetOutputDocument m_setOutput;
    /**
     * Cache of the inner SetOutput element; it stays null until getSetOutput first runs.
     */
    private SetOutputDocument.SetOutput m_details;
	public SetOutputContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			//unmarshall the XML SOAP message to convert the 
			//the XML into a SetOutputDocument
			m_setOutput = (SetOutputDocument) HTSSDKUtils.unMarshallElement(super
					.getOperation());
		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	/**
	 * xmlText serializes the task data element, including its markup, into one string on each
	 * call.
	 */
	public String getTaskData() {
		XmlObject xmlObject = getSetOutput().getTaskData();
		String data = xmlObject.xmlText();
		return data;
	}

	public String getPart() {
		return getSetOutput().getPart();
	}

	public String getTaskId() {
		return getSetOutput().getIdentifier();
	}
	
	/**
	 * Lazily fills m_details on first use, so later calls return the same element without reading
	 * the document again.
	 */
	private SetOutputDocument.SetOutput getSetOutput() {
		if ( m_details == null ) {
			m_details = m_setOutput.getSetOutput();
		}
		return m_details;
	}

}
