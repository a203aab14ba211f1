/*
 * Context for a request that names its task by the identifier in the operation element; the
 * constructor unmarshals that element and keeps the identifier text as the task id.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

public class ActivateContext extends AbstractContext
{
	private String m_id;
	
	public ActivateContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		try
		{
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		}
		catch(Exception e)
		{
			// Any failure while unmarshalling or reading the identifier is rethrown with the
			// general error code.
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_GENERAL_ERROR ,e);
		}
	}

	@Override
	public String getTaskId() 
	{
	    return m_id;
	}

}
