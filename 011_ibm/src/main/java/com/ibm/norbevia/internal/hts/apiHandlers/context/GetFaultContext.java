/*
 * Parses a get-fault request into m_getFault at construction, so getTaskId can return the task
 * identifier that the request carries. A parse or cast failure is rethrown as a general-error
 * HumanTaskServiceException with the original exception kept as its cause.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument;

public class GetFaultContext extends AbstractContext {
	private GetFaultDocument m_getFault;
	
	public GetFaultContext(com.norbevia.pogo.pdk.BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_getFault = (GetFaultDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
		
	}

	@Override
	public String getTaskId() {
		return m_getFault.getGetFault().getIdentifier();
	}	
	
}
