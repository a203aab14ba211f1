/*
 * Parses a complete request in the constructor and exposes its task id and optional output data.
 * It also carries a target status and an error, which handlers set and read back while the
 * completion proceeds.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteDocument;

/**
 * Context holder for the complete API request
 *
 */
public class CompleteContext extends AbstractContext implements TargetStatus
{
	/**
	 * Not taken from the request; it remains null until setTargetStatus is called.
	 */
	private TStatus.Enum m_targetStatus;
	/**
	 * Holds a failure recorded by a handler; it is null until setError is called.
	 */
	private HumanTaskServiceException m_error;
	private CompleteDocument m_complete;
	public CompleteContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		try
		{
			m_complete = (CompleteDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}
	}

	@Override
	public String getOutputData()
	{
		String output = null;
		// Output stays null when the request has no task data, so callers can tell "no output"
		// apart from a payload. Otherwise the task data element is serialised to an XML string.
		if(m_complete.getComplete().getTaskData() != null)
		{
			output = HTSSDKUtils.getXML(m_complete.getComplete().getTaskData());
		}
		return output;
	}

	@Override
	public String getTaskId()
	{
		return m_complete.getComplete().getIdentifier();
	}

	public TStatus.Enum getTargetStatus()
	{
		return m_targetStatus;
	}

	public void setTargetStatus(TStatus.Enum targetStatus)
	{
			m_targetStatus = targetStatus;
	}
	public HumanTaskServiceException getError()
	{
		return m_error;
	}

	public void setError(HumanTaskServiceException e)
	{
		m_error = e;
	}

}
