/*
 * Parses a delete-attachments request once at construction and exposes the task identifier and
 * attachment name read from it. Any parse or cast failure becomes a general
 * HumanTaskServiceException, so a constructed context always holds a document for the getters to
 * read.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument;

public class DeleteAttachmentsContext extends AbstractContext
{
	private DeleteAttachmentsDocument m_deleteAttachments;
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return m_deleteAttachments.getDeleteAttachments().getIdentifier();
	}

	public String getAttachmentName()
	{
		// Read from the parsed request on each call; the name is not cached in a field of this
		// context.
		return m_deleteAttachments.getDeleteAttachments().getAttachmentName();
	}

	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public DeleteAttachmentsContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			m_deleteAttachments = (DeleteAttachmentsDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}
}
