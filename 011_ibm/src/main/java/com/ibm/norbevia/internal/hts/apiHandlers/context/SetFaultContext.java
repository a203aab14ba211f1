/*
 * Parses a setFault request and exposes its task identifier, fault name and fault text. It also
 * carries a target status and an error that callers set later through the TargetStatus accessors.
 * Unmarshalling failures become a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument;

/**
 * <code>SetFaultContext</code> stores information about a SetFault API Request
 */

public class SetFaultContext extends AbstractContext implements TargetStatus {

	/**
	 * Error recorded through setError; null until that is called.
	 */
	private HumanTaskServiceException use;
	/**
	 * Status stored through setTargetStatus; null until a caller sets it.
	 */
	private TStatus.Enum targetStatus;

	public HumanTaskServiceException getError() {
		return use;
	}

	public TStatus.Enum getTargetStatus() {
		return targetStatus;
	}

	public void setError(HumanTaskServiceException e) {
		this.use = e;
	}

	public void setTargetStatus(TStatus.Enum e) {
		targetStatus = e;
	}

	private SetFaultDocument m_setFault;

	public SetFaultContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			//unmarshall the XML SOAP message to convert the 
			//the XML into a SetFaultDocument
			m_setFault = (SetFaultDocument) HTSSDKUtils.unMarshallElement(super
					.getOperation());
		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	public String getTaskId() {
		return m_setFault.getSetFault().getIdentifier();
	}

	public String getFaultName() {
		return m_setFault.getSetFault().getFaultName();
	}

	/**
	 * The fault data element is turned into a string by HTSSDKUtils.getText on each call.
	 */
	public String getFault() {
		return HTSSDKUtils.getText(m_setFault.getSetFault().getFaultData());

	}

	/**
	 * For a setFault request the output data is the fault text, so both accessors return the same
	 * value.
	 */
	public String getOutputData() {
		return getFault();
	}
}
