/*
 * Parses a skip request and exposes its task identifier. It also carries a target status and an
 * error that callers fill in later through the TargetStatus methods. Unmarshalling errors are
 * rethrown as a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipDocument;

/**
 * 
 * <code>SkipContext</code> stores information about a skip API Request
 */

public class SkipContext extends AbstractContext implements TargetStatus {

	private SkipDocument m_skip;
	/**
	 * Set only through setTargetStatus; null until then.
	 */
	private TStatus.Enum m_targetStatus;
	/**
	 * Holds whatever error a caller records; null until setError is called.
	 */
	private HumanTaskServiceException m_error;

	public SkipContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
	  super(requestEnvelope);
		
		try
		{
		  m_skip = (SkipDocument)HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception e)
		{   
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}
	}
	public String getTaskId() {
		return m_skip.getSkip().getIdentifier();
	}

    /**
     * A skip request carries no output, so this always returns null.
     */
    public String getOutputData()
    {
    	return null;
    }
	/**
	 * @return m_error
	 */
	public HumanTaskServiceException getError() {
		return m_error;
	}
	/**
	 * @return m_targetStatus
	 */
	public TStatus.Enum getTargetStatus() {
		return m_targetStatus;
	}
	/**
	 * @param m_error
	 */
	public void setError(HumanTaskServiceException m_error) {
		this.m_error = m_error;
	}
	/**
	 * @param m_targetStatus
	 */
	public void setTargetStatus(TStatus.Enum m_targetStatus) {
		this.m_targetStatus = m_targetStatus;
	}
}
