/*
 * Reads the task identifier of a start request during construction through getIdFromApiObject.
 * Unlike the other identifier-only contexts, it lets callers replace that id afterwards. Any
 * parsing failure becomes a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

/**
 * StartContext stores information about a StartRequest 
 *
 */

public class StartContext extends AbstractContext {

	private String m_id;

	public StartContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}
	
    /**
     * Overwrites the id taken from the request, so every later getTaskId call returns the new
     * value.
     */
    public void setTaskId(String id) 
    {
    	m_id = id;
    }
    
	public String getTaskId() {
		return m_id;
	}

}
