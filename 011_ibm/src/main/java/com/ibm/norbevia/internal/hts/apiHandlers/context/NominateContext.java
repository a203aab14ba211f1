/*
 * Holds a parsed nominate request for the handlers. The AbstractContext constructor reads the
 * envelope first, and then the operation element is unmarshalled into a NominateDocument; any
 * failure becomes a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument;

/**
 * <code>NominateContext</code> stores information about a nominate API Request
 */

public class NominateContext extends AbstractContext{

	private NominateDocument m_nominate;
	
	public NominateContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
	    super(requestEnvelope);
		
		try
		{
		  m_nominate = (NominateDocument)HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception e)
		{   
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}
	}
	
	/**
	 * Always returns null, so callers get no single task identifier from a nominate context.
	 */
	public String getTaskId() {
		return null;
	}
}
