/*
 * Parses the claim request in the constructor and keeps only the task id that the base-class
 * helper extracts from it, so later calls need no document access.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

/**
 * Context holder for the claim operation.
 *
 */
public class ClaimContext extends AbstractContext
{

	private String m_id;

	public ClaimContext (BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		try
		{
			// A failure in parsing or in extracting the id surfaces as a general-error exception.
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		}
		catch (Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}

	}

	@Override
	public String getTaskId()
	{
		return m_id;
	}

}
