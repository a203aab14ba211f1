/*
 * Parses a delete-output request at construction and answers getTaskId from the identifier in that
 * document. A parse or cast failure is wrapped as a general HumanTaskServiceException, so a
 * constructed context always holds a document.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument;

public class DeleteOutputContext extends AbstractContext
{
	private DeleteOutputDocument m_deleteOutput;
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return m_deleteOutput.getDeleteOutput().getIdentifier();
	}

	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public DeleteOutputContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			// Casting to DeleteOutputDocument means any other operation element fails here and is
			// reported through the catch below.
			m_deleteOutput = (DeleteOutputDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}
}
