/*
 * Parses a get-unsubscriptions request from the envelope at construction so getTaskId can return
 * the task it names. Any parse or cast failure is rethrown as a general-error
 * HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsDocument;

public class GetUnsubscriptionsContext extends AbstractContext {
	private GetUnsubscriptionsDocument m_getUnsubscriptions;
	
	public GetUnsubscriptionsContext(com.norbevia.pogo.pdk.BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_getUnsubscriptions = (GetUnsubscriptionsDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
		
	}

	@Override
	public String getTaskId() {
		// The request type comes from the api.ext package and exposes getTaskID, whereas the other
		// requests here use getIdentifier.
		return m_getUnsubscriptions.getGetUnsubscriptions().getTaskID();
	}

}
