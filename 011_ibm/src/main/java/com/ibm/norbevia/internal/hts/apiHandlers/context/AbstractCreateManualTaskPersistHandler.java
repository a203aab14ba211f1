/*
 * Base context for requests whose task and event identifiers come from a callback header rather
 * than the operation body. processCallbackInfo must run before getTaskId, getEventId or
 * getCredential, which return null until then.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallbackParam;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;

import java.util.List;

public abstract class AbstractCreateManualTaskPersistHandler extends
		AbstractContext {
	
	private String m_taskId;
	private String m_eventId; 
	private String m_credential;

	public AbstractCreateManualTaskPersistHandler(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);		
	}
	
	/**
	 * Throws when the header has no callback. Parameters are matched when their qualified name
	 * contains the reference parameter's local part, testing the task id before the event id, and
	 * a later match overwrites an earlier one.
	 */
	public void processCallbackInfo() throws HumanTaskServiceException {
		HTSCallback callback = CallbackUtilities.parseRequestHeader(getHeader());

		if ( callback == null){	
        	throw new HumanTaskServiceException( UsI18NCode.MSG_US_MISSING_CALLBACK_HEADER, new Object[] {m_taskId , null});
        }
        List<HTSCallbackParam> callbackParams = callback.getHtsCallbackparams();
		for (HTSCallbackParam callbackparam: callbackParams){
			if (callbackparam.getQname().indexOf(CallbackUtilities.TASK_ID_REF_PARAM
					.getLocalPart()) != -1) {
				m_taskId = callbackparam.getValue();
			} 
			else if (callbackparam.getQname().indexOf(CallbackUtilities.EVENT_ID_REF_PARAM
					.getLocalPart()) != -1) {
				m_eventId = callbackparam.getValue(); 	
			}
		}
		
		m_credential = callback.getCredential();
		// The credential comes from the callback when present, otherwise from the request header.
		if (m_credential == null) {
		    m_credential = getHeader().getCredential(); 
		}
	}

	public String getCredential() {
	    return m_credential;
	}

	public String getTaskId() {
	    return m_taskId; 
	} 
		
	public String getEventId() {
	    return m_eventId; 
	} 
	
	/**
	 * Built from the current bus header on every call.
	 */
	public String getPassport() {
	    return new JobBiBusHeaders(getHeader().getBiBusHeader()).getPassport(); 
	} 
}
