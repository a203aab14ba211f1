/*
 * Adds a "waiting for task completion" dependent message to the monitor-service event behind a
 * newly created manual task. handleRequestImpl takes the bibus header from the request and the
 * callback from the persisted task. It finds the event ID among the callback's parameters and
 * passes both to callMonitorService. When the header or the callback is missing, an error is
 * logged instead, and the chain then continues either way.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.jms.client.BiBusMonitorUtil;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallbackParam;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;

import java.util.List;

/**
 * Tells the monitor service that the job waits for the completion of the created manual task.
 */
public class CreateManualTaskNotifyMSHandler extends APIHandler implements IAPIHandler {

    public CreateManualTaskNotifyMSHandler() {
        super();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
        
        BiBusHeader header = context.getHeader().getBiBusHeader();
        HTSCallback hTSCallback = context.getPersistedTask().getHtsCallback();
        
        // Both are needed: the header supplies the locale and is passed to the monitor call, and
        // the callback holds the event ID.
        if (header != null && hTSCallback != null) {
            List<HTSCallbackParam> params = hTSCallback.getHtsCallbackparams();
            String eventID = null;
            // The first parameter whose qname equals EVENT_ID_REF_PARAM supplies the event ID and
            // ends the scan; if none matches, eventID stays null and callMonitorService sends
            // nothing.
            for(HTSCallbackParam callbackparam: params){
                String refParameterName = callbackparam.getQname();
                /**
                 * This is the reference of the callback
                 */
                if (refParameterName.equals(CallbackUtilities.EVENT_ID_REF_PARAM
                        .toString())) {
                    eventID = callbackparam.getValue();
                    break;
                }else{
                    SDSLogger.getLogger(USCategory.AUDIT).log(SDSLevel.ERROR,UsI18NCode.MSG_US_CREATE_MANUAL_TASK);
                    SDSLogger.getLogger(USCategory.AUDIT).debug("unable to create manual task. No callback data");
                }
            }
            callMonitorService(eventID, header);
        } else {
            SDSLogger.getLogger(USCategory.AUDIT).log(SDSLevel.ERROR,UsI18NCode.MSG_US_CREATE_MANUAL_TASK);
            SDSLogger.getLogger(USCategory.AUDIT).debug("unable to create manual task. No callback data");
        }
        handleNextRequest(context);
    }
    /**
     * Protected so a subclass can change how the monitor service is told; it needs the event ID
     * and the request's bibus header.
     */
    protected void callMonitorService(String eventID,BiBusHeader header) {
        // A null event ID means no callback parameter named the event, so no message is added.
        if (eventID != null) {
            // Add a dependent message to the event using the bibus header of the request
            // Extract the locale from the header so it can be stored as part of the audit
            JobBiBusHeaders headers = new JobBiBusHeaders(header);
            // The dependent message is stored with the user's preferred content locale, read from
            // the request header.
            String locale = headers.getUserPreferenceContentLocale();
            BiBusMonitorUtil.callMonitorServiceAddDependentMsg(header,
                                                               locale,
                                                               UsI18NCode.MSG_US_WAITING_FOR_TASK_COMPLETION,
                                                               eventID);           
        }
    }

}
