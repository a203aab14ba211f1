/*
 * Context for a callback that completes a manual task. Instead of parsing a request body, the
 * constructor scans the extra headers for the task id, event id and status, then records the
 * caller credential. The completion data is the operation's first child element, serialised. The
 * passport is read from the bus header on demand, and a handler may attach an output interpreter
 * for later use.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.util.TseOutputInterpreter;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Context holder for the complete API request
 *
 */
public class CompleteManualTaskContext extends AbstractContext 
{
	private String m_taskId;
	private String m_eventId;
	private String m_credential;
	private String m_targetStatus;

	private TseOutputInterpreter m_outputInterpreter = null;
	
	public CompleteManualTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		try
		{
			processCallbackInfo();
		}
		catch (Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}
	}

	public String getCompleteData()
	{
		// Returns an empty string, not null, when the operation has no child element.
		String output = "";
		Node node = null;
		Element el=getOperation();
		node = el.selectSingleNode("./*");
		if(node!= null)
		{
		 output = node.asXML();
		}
		return output;
	}
	
	public void processCallbackInfo() throws HumanTaskServiceException
	{
		List<Element> headers = this.getHeader().getExtraHeaders();
		for (Element element : headers) 
		{
			// Header names are matched by substring against the callback parameters' local parts,
			// not by exact name. Only the first test that matches applies to a header, and a later
			// matching header overwrites an earlier value.
			if (element.getName().indexOf(CallbackUtilities.TASK_ID_REF_PARAM.getLocalPart()) != -1)
			{
				this.m_taskId = element.getText();
			}
			else if (element.getName().indexOf(CallbackUtilities.EVENT_ID_REF_PARAM.getLocalPart()) != -1)
			{
				this.m_eventId = element.getText();
			}
			else if (element.getName().indexOf(CallbackUtilities.STATUS_FLAG_REF_PARAM.getLocalPart()) != -1)
			{
				this.m_targetStatus = element.getText();
			}
		}
		// The task and event ids are required; a missing status is allowed and leaves getStatus
		// returning null. The constructor wraps this exception again as a general error.
		if (this.m_taskId == null || this.m_eventId == null)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_MISSING_CALLBACK_HEADER, new Object[]{this.m_taskId, null});
		}
		this.m_credential =  this.getHeader().getCredential();
	}
	
	public TseOutputInterpreter getOutputInterpreter()
	{
		return m_outputInterpreter;
	}
	
	public void setOutputInterpreter(TseOutputInterpreter outputInterpreter)
	{
		m_outputInterpreter = outputInterpreter;
	}
	
	public String getCredential()
	{
		return this.m_credential;
	}
	
	public String getStatus() throws HumanTaskServiceException
	{
		return m_targetStatus;
	}

	@Override
	public String getTaskId()
	{
		return this.m_taskId;
	}

public String getEventId()
{
	return this.m_eventId;
}
public String getPassport() 
{
	return new JobBiBusHeaders(this.getHeader().getBiBusHeader()).getPassport();
}
	
}
