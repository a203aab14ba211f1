/*
 * Parses a get-task-description request so getTaskId and getContentType can read the task
 * identifier and content type. The description text is filled in through one of two setDescription
 * overloads and read back by getDescription.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument;

public class GetTaskDescriptionContext extends AbstractContext {
	private GetTaskDescriptionDocument m_getTaskDescription;
	/**
	 * Starts as an empty string, so getDescription returns empty rather than null before any
	 * setter runs.
	 */
	private String m_description = "";
	
	public GetTaskDescriptionContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_getTaskDescription = (GetTaskDescriptionDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	@Override
	public String getTaskId() {
		return m_getTaskDescription.getGetTaskDescription().getIdentifier();
	}

	public String getContentType(){
		return m_getTaskDescription.getGetTaskDescription().getContentType();
	}
	public String getDescription(){
		return m_description;
	}
	
	public void setDescription(HTSPresentationDescription description) {
		// A null description object leaves the current value unchanged. A non-null one has its
		// getDescription text copied, even if that text is null.
		if (description != null) {
			m_description = description.getDescription();
		}

	}
	
	public void setDescription(String description) {		
		// Unlike the object overload, this one stores a null string as given.
		m_description = description;
	}
	
	
}
