/*
 * Parses a get-input request into m_getInput so getTaskId can read the task identifier. getInput
 * turns the inherited input message element into XML text.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument;

public class GetInputContext extends AbstractContext {
	private GetInputDocument m_getInput;
	
	public GetInputContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_getInput = (GetInputDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	public String getTaskId() {
		GetInputDocument.GetInput getInput = m_getInput.getGetInput();
		return getInput.getIdentifier();
	}
	
	public String getInput(){
		// getInputMessageElement is called twice, once for the null test and once for the
		// conversion. When it is null the result is an empty string, never null.
		return 	getInputMessageElement() != null?getInputMessageElement().asXML():"";		
	}
	
}
