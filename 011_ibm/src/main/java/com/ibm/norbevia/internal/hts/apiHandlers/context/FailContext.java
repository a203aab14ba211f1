/*
 * Holds a parsed fail request plus the target status and error that processing records on it. The
 * task identifier, fault name and fault data text are read from the document on each call. The
 * target status and error start as null and change only through their setters. getOutputData
 * returns the fault text, so code working through the TargetStatus interface treats the fault as
 * the task's output.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.FailDocument;

public class FailContext extends AbstractContext implements TargetStatus {
	/**
	 * Null until setError is called; the constructor never sets it, and neither is targetStatus
	 * set there.
	 */
	private HumanTaskServiceException error;
	private TStatus.Enum targetStatus;
	private FailDocument m_fail;
	
	public FailContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			m_fail = (FailDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.TargetStatus#getError()
	 */
	public HumanTaskServiceException getError() {
		return error;
	}
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.TargetStatus#getTargetStatus()
	 */
	public TStatus.Enum getTargetStatus() {
		return targetStatus;
	}
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.TargetStatus#setError(com.ibm.norbevia.internal.hts.service.HumanTaskServiceException)
	 */
	public void setError(HumanTaskServiceException error) {
		this.error = error;
	}
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.TargetStatus#setTargetStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum)
	 */
	public void setTargetStatus(TStatus.Enum targetStatus) {
		this.targetStatus = targetStatus;
	}
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	public String getTaskId() {
		return m_fail.getFail().getIdentifier();
	}
	/**
	 * @return the fault
	 */
	public String getFault() {
		// Converts the fault data element to a string with HTSSDKUtils.getText; the result is not
		// stored, so each call converts again.
		return HTSSDKUtils.getText(m_fail.getFail().getFaultData());
	}
	/**
	 * @return the fault name
	 */
	public String getFaultName()
	{
		return m_fail.getFail().getFaultName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.TargetStatus#getOutputData()
	 */
	@Override
	public String getOutputData()
	{
		// Delegates to getFault so the fault payload serves as output data for users of the
		// TargetStatus interface.
		return getFault();
	}
}
