/*
 * Holds a remove request unmarshalled into a RemoveDocument when the object is built. A failed
 * unmarshal is rethrown as a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument;

/**
 * 
 * <code>RemoveContext</code> stores information about a remove API Request
 * 
 */

public class RemoveContext extends AbstractContext {

	private RemoveDocument m_remove;

	public RemoveContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			m_remove = (RemoveDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	/**
	 * The identifier is read from the stored document on every call rather than cached in a field.
	 */
	public String getTaskId() {
		return m_remove.getRemove().getIdentifier();
	}
}
