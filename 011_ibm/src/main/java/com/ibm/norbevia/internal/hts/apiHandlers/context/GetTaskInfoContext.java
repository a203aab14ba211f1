/*
 * Parses a get-task-info request into m_getTaskInfo at construction so getTaskId can return the
 * task identifier it carries. Parse or cast failures become a general-error
 * HumanTaskServiceException that keeps the original cause.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument;

public class GetTaskInfoContext extends AbstractContext {
	private GetTaskInfoDocument m_getTaskInfo;
	
	public GetTaskInfoContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_getTaskInfo = (GetTaskInfoDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	@Override
	public String getTaskId() {
		return m_getTaskInfo.getGetTaskInfo().getIdentifier();
	}

}
