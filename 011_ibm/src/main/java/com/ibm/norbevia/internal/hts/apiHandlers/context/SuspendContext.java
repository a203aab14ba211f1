/*
 * Stores the identifier of the task to suspend, taken once during construction from the
 * unmarshalled operation through getIdFromApiObject. Any error there is wrapped in a
 * HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

/**
 * 
 * <code>SuspendContext</code> stores information about an API Request
 * 
 */

public class SuspendContext extends AbstractContext {

	private String m_id;

	public SuspendContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	public String getTaskId() {
		return m_id;
	}

}
