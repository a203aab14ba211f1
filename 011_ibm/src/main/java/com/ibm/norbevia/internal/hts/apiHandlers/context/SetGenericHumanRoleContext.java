/*
 * Unmarshals a set-generic-human-role request into its document when the object is built, and
 * wraps any failure in a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument;

/**
 * 
 * SetGenericHumanRoleContext stores information about a  API Request
 * 
 */
public class SetGenericHumanRoleContext extends AbstractContext {

	private SetGenericHumanRoleDocument m_setGenericHumanRole;

	public SetGenericHumanRoleContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
		  m_setGenericHumanRole = (SetGenericHumanRoleDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception e)
		{   
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
		}
	}

	/**
	 * Returns null, so this context gives callers no single task identifier.
	 */
	public String getTaskId() {

		return null;
	}

}
