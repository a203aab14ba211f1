/*
 * Parses a get-output request so getTaskId can name the task. getOutput loads that task through
 * the inherited getPersistedTask and returns its stored output message text.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetOutputDocument;

public class GetOutputContext extends AbstractContext {
	private GetOutputDocument m_getOutput;

	public GetOutputContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			m_getOutput = (GetOutputDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	@Override
	public String getTaskId() {
		GetOutputDocument.GetOutput getOutput = m_getOutput.getGetOutput();
		return getOutput.getIdentifier();
	}	
	public String getOutput(){
		
		HTSTask task = getPersistedTask();
		// The loaded task goes to MessageUtils.getOutputMessage with null as the second argument.
		HTSMessage outputMsg = MessageUtils.getOutputMessage(task, null);		
		
		// A missing output message yields null, unlike GetInputContext.getInput, which returns an
		// empty string.
		return outputMsg == null?null:outputMsg.getMessage();
		
	}
}
