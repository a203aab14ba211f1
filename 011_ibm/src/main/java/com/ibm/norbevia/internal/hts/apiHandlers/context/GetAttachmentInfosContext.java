/*
 * Carries a get-attachment-infos request and the attachment list found for it. The constructor
 * parses the request, from which getTaskId reads the task identifier. The attachment list stays
 * null until setAttachments is called, so getAttachments returns data only after that call.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument;

import java.util.List;

public class GetAttachmentInfosContext extends AbstractContext
{
	private GetAttachmentInfosDocument m_getAttachmentInfos;
	/**
	 * Filled by setAttachments and returned as the same list reference, not a copy.
	 */
	private List<HTSAttachment> m_attachments;
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return m_getAttachmentInfos.getGetAttachmentInfos().getIdentifier();
	}

	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public GetAttachmentInfosContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			// Any failure here, including a wrong element type on the cast, becomes a general
			// service exception.
			m_getAttachmentInfos = (GetAttachmentInfosDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	/** The task's attachments that the persist step found, for the response. */
	public List<HTSAttachment> getAttachments()
	{
		return m_attachments;
	}

	public void setAttachments(List<HTSAttachment> attachments)
	{
		m_attachments = attachments;
	}
}
