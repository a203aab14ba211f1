/*
 * Parses a complete-notification request once, in the constructor, and returns the task identifier
 * from the parsed body. Parse or cast failures are rethrown as general-error service exceptions.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument;

public class CompleteNotificationContext extends AbstractContext
{
	
	private CompleteNotificationDocument m_completeNotificationDoc;

	public CompleteNotificationContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		try
		{
			m_completeNotificationDoc = (CompleteNotificationDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}

	}

	@Override
	public String getTaskId()
	{
		// Reads from the cached document, so each call does no reparsing.
		return m_completeNotificationDoc.getCompleteNotification().getIdentifier();
	}
}
