/*
 * Parses a delete-fault request into a document at construction, wrapping any parse or cast
 * failure as a general HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument;

public class DeleteFaultContext extends AbstractContext
{
	private DeleteFaultDocument m_deleteFault;	
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		// Returns null rather than reading an identifier from the parsed document, so any caller
		// keyed on the task id receives none for this operation.
		return null;
	}

	public DeleteFaultContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			m_deleteFault = (DeleteFaultDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}
}
