/*
 * Holds a set-priority request unmarshalled into a SetPriorityDocument when the object is built.
 * It exposes the task identifier and the requested priority, both read from the document on each
 * call. Failures are wrapped in a HumanTaskServiceException with the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityDocument;

import java.math.BigInteger;

/**
 * 
 * SetPriorityContext stores information about a <code>Set Priority</code> API Request
 * 
 *
 */

public class SetPriorityContext extends AbstractContext {
	
    private SetPriorityDocument m_setPriority;
    
	public SetPriorityContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);
			
			try
			{
			  m_setPriority = (SetPriorityDocument)HTSSDKUtils.unMarshallElement(super.getOperation());
			}
			catch (Exception e)
			{   
				throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
			}
		}

		public String getTaskId() {
			return m_setPriority.getSetPriority().getIdentifier();
		}
		
		/**
		 * The priority comes back as a BigInteger, so its size is not limited to an int or a long.
		 */
		public BigInteger getPriority() {
			return m_setPriority.getSetPriority().getPriority();
		}
}
