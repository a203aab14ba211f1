/*
 * Reports the end of an approval manual task back to the monitor service. handleRequestImpl reads
 * the status from the CompleteManualTaskContext and picks one of three paths. Completion adds a
 * history entry and a notify carrying the approval's event status info. A cancelled task adds an
 * audit error message and a FAILED notify. Another error state adds an error message or a FAILED
 * notify. Any other status is logged and rejected with an exception, and the static errorStates
 * set decides which statuses count as errors.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.event.EventStatusInfo;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.apiHandlers.CompleteApproveManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteManualTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.BiBusNotifier;
import com.ibm.norbevia.internal.hts.util.BiBusNotifierFactory;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is used for completing a approveManualTask
 * received from TSE
 */
public class CompleteTaskTSEHandler extends CompleteApproveManualTaskHandler {
    
    /*
     * Maintain a set of states which caused MS to fail in the TSE.
     */
    private static Set<TStatus.Enum> errorStates = new HashSet<TStatus.Enum>();
    static {
        // ERROR, EXITED, FAILED and OBSOLETE are the only statuses accepted besides COMPLETED and
        // a null status; OBSOLETE gets its own branch below.
        errorStates.add(TStatus.ERROR);
        errorStates.add(TStatus.EXITED);
        errorStates.add(TStatus.FAILED);
        errorStates.add(TStatus.OBSOLETE);
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {  
        
       
        // The cast needs the caller to pass a CompleteManualTaskContext; any other context type
        // raises a ClassCastException here.
        CompleteManualTaskContext context = (CompleteManualTaskContext) aContext;
        
        BiBusNotifier notifier = BiBusNotifierFactory.getInstance();
        
        // A status string that forString maps to null takes the completion path below, the same as
        // COMPLETED.
        TStatus.Enum status = TStatus.Enum.forString(context.getStatus());
        
        if ((status == null) || (TStatus.COMPLETED.equals(status))) {

            // Extract the result of the approval and add it to the
            // notification to the event.
            EventStatusInfo est = context.getOutputInterpreter().getEventStatusInfo();
            // Record the outcome in the history
            notifier.addHistoryDetail(context.getEventId(),
                                      UsI18NCode.MSG_US_APPROVAL_MSG,
                                      aContext.getLocale(),
                                      SeverityEnum.info,
                                      new Object[] {context.getOutputInterpreter().getOutcome()});

            // Notify MS in TSE using the bibus header of the request
            notifier.callMonitorServiceNotify(context.getPassport(),
                                              context.getCredential(),
                                              context.getEventId(),
                                              1,
                                              est.toString());
            
        } else {
            // Example: a status of RESERVED is neither COMPLETED nor in errorStates, so a warning
            // naming the status is logged, MSG_US_CANNOT_COMPLETE is thrown, and nothing is sent
            // to the monitor service.
            if (!errorStates.contains(status)) {
                SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.WARN, UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[] {status});
                throw new HumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_COMPLETE);
            }
            // For a cancelled task the message names the user taken from the context's task user.
            // It is added as an error message on the event, and the event is then notified as
            // FAILED with the info "none".
            if (TStatus.OBSOLETE.equals(status)) {
                 // who has taken this action
                String userName =
                      UserUtils.instance().getUserName(context, context.getUsTaskUser());
                // short message displayed in audit
                String message =
                      I18NUtil.getMessage(UsI18NCode.MSG_USV_TASK_HAS_BEEN_CANCELED,
                                          new Object[] {userName},
                                          aContext.getLocale());
                // send detailed message to the error handler
                notifier.callMonitorServiceAddErrorMsg(message, context.getEventId());
                // report status information and reason to the server
                EventStatusInfo est = new EventStatusInfo(EventStatus.FAILED);
                est.setInfo(new String[] {"none"});
                // short summary failed is reported as audit summary info.
                notifier.callMonitorServiceNotify(context.getPassport(),
                                                  context.getCredential(),
                                                  context.getEventId(),
                                                  1,
                                                  est.toString());   
            } else {
                // For ERROR, EXITED and FAILED, complete data sent with the request becomes the
                // event's error message; only when there is none is a bare FAILED status notified.
                if (context.getCompleteData() != null) {
                    notifier.callMonitorServiceAddErrorMsg(context.getCompleteData(), 
                                                           context.getEventId());
                } else {
                    notifier.callMonitorServiceNotify(context.getPassport(), 
                                                      context.getCredential(), 
                                                      context.getEventId(),
                                                      1, 
                                                      EventStatus.FAILED.statusName());
                }
            }
        }
        // Reached on every path that does not throw, so the chain goes on after any of the
        // notifications above.
        handleNextRequest(context);
    }
}
