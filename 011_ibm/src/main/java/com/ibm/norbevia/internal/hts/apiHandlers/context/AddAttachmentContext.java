/*
 * Parses the request's operation element into an add-attachment document once, in the constructor,
 * and answers the task id and attachment payload from that parsed copy. Any parse or cast failure
 * becomes a general-error service exception instead of leaving a half-built context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument;

/**
 * Context holder for the addAttachment operation.
 *
 */
public class AddAttachmentContext extends AbstractContext
{
	private AddAttachmentDocument m_addAttachment;

	public AddAttachmentContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		try
		{
			m_addAttachment = (AddAttachmentDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}
	}

	@Override
	public String getTaskId()
	{
		// The task id is the identifier field of the parsed request; nothing is looked up
		// elsewhere.
		return m_addAttachment.getAddAttachment().getIdentifier();
	}

	public AddAttachmentDocument.AddAttachment getAddAttachment()
	{
		return m_addAttachment.getAddAttachment();
	}

}
