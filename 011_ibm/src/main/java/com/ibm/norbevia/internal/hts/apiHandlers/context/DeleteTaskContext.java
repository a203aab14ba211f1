/*
 * Extracts only the task identifier from a delete-task request at construction and returns it as
 * the task id.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

public class DeleteTaskContext extends AbstractContext
{
	private String m_id;
			
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return m_id;
	}

	public DeleteTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{			
			// The unmarshalled object is not kept, only the id that the inherited
			// getIdFromApiObject yields; any failure becomes a general service exception.
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}
}
