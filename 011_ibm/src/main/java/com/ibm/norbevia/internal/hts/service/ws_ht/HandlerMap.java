/*
 * Maps operation names to ready-built handler chains. reset clears the map, registers a fixed
 * table of built-in operations, then adds one mapping per stored task class; getHandler returns
 * the chain for a name or throws when none is mapped. Each chain is built around one API handler:
 * transacted operations wrap it in RetryHandler around TransactionHandler, and every chain gets
 * AuditLogHandler and IPFLogHandler successors, plus EscalationNotificationHandler when escalation
 * is on. All state is one HashMap, and a later registration under the same name replaces the
 * earlier one.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ActivateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.AddAttachmentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.AddCommentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.AddCommentReplyHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.AssignFolderToTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ChangeSubscriptionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ClaimHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CompleteAgentUserTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CompleteApproveManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CompleteHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CompleteNotificationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CreateChildTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CreateEmailNotificationTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CreateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CreateNotificationManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.CreatePushNotificationMessageTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.DefineHumanInteractionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.DelegateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.DeleteAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.DeleteFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.DeleteOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.DeleteTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ExitHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.FailHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ForwardHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentInfosHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentInfoHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentsByTypeHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetFoldersListHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetInputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetMyTaskAbstractsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetMyTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingTypesHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetTaskDescriptionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetTaskInfoHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.GetUnsubscriptionsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.NominateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.PerfDataHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.QueryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ReassignHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ReleaseHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.RemoveHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ReopenHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.ResumeHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SetFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SetGenericHumanRoleHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SetOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SetPriorityHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SkipHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.StartHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.StopHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SuspendHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.SuspendUntilHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.UpdateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.logging.AuditLogHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.logging.IPFLogHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.notification.EscalationNotificationHandler;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceOperations;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.TaskclassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to map WS-HT operations to the respective APIHandler chains 
 * that are used to support their execution. 
 */
public class HandlerMap implements HumanTaskServiceOperations, IHandlerMap
{
    /**
     * Keys are operation names; each value is the outermost handler of a chain, which is the
     * RetryHandler for transacted operations.
     */
    private Map<String,IAPIHandler> m_handler_map = new HashMap<String,IAPIHandler>();
    /**
     * Returns the handler chain corresponding to the WS-HT operation
     * @param oprnName   Name of a WS-HT operation defined in the predefined set of supported WS-HT operations
     * @return           The handler chain that is mapped to oprnName
     */
    public IAPIHandler getHandler(String oprnName)
      throws HumanTaskServiceException
    {
        // Names are matched exactly and case-sensitively; an unknown or null name yields no entry.
        IAPIHandler handler = m_handler_map.get(oprnName);
        if(handler == null)
        {
            // The missing operation name is passed as the message argument so the error identifies
            // it.
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_SERVICE_NO_HANDLER, new Object[] {oprnName});
        }
        return handler;
    }
    /**
     * Sets the mapping for a WS-HT operation to a handler chain
     * with escalation and without transaction handling
     * @param method     Name of a WS-HT operation defined in the predefined set of supported WS-HT operations
     * @param handler    The handler chain that the WS-HT operation will be mapped to
     */
    public void setHandler(String method, APIHandler handler)
    {
       // Not transacted, mark escalate.
       m_handler_map.put(method, buildHandlerChain(handler, false));
    }
    
    /**
     * Sets the mapping for a WS-HT operation to a handler chain
     * with specific behaviours set for escalation and retry/transaction handlers
     * @param method       Name of a WS-HT operation defined in the predefined set 
     *                     of supported WS-HT operations
     * @param handler      The handler chain that the WS-HT operation 
     *                     will be mapped to
     * @param doEscalation Flag to check if the WS-HT operation is to be mapped 
     *                     to an escalation handler or not
     * @param isTransacted Flag to mark the WS-HT operations to be handled by
     *                     the TransactionHandler and the RetryHandler
     */
    public void setHandler(String method, APIHandler handler, boolean doEscalation, boolean isTransacted)
    {
        // Both branches apply the same retry/transaction wrapping; only the escalation successor
        // at the end of the chain differs.
        if (doEscalation)
        {
            m_handler_map.put(method, buildHandlerChain(handler, isTransacted));
        }
        else
        {
            m_handler_map.put(method, buildHandlerChainWithoutEscalation(handler, isTransacted));
        }
    }
    /**
     * Registers the operation of a task class with the handler chain
     * that matches its port type and task type.
     * 
     * @param  taskClass                                A representation of the WS-HT taskClass
     * @throws HumanTaskServiceException                Whenever the service failed to register a taskClass 
     */
    @Override
    public void registerTaskClass(HTSTaskclass taskClass) throws HumanTaskServiceException {
        // Validation comes first so that a null task class or operation is reported as an invalid
        // operation name instead of failing on the reads below.
        checkOperation(taskClass);
        // The port type must be non-null because equals is invoked on it.
        String portType = taskClass.getPortType();
        String oprnName = taskClass.getOperation();
        
        // The port types are checked in order, e.g. an email-notification port type wins even if
        // the task type is notification. Those two port types map without escalation or
        // transactions.
        if (portType.equals("{http://www.ibm.com/xmlns/prod/norbevia/internal/hts/emailnotification/_1}emailNotificationTaskPortType")) {
            setHandler(oprnName, new CreateEmailNotificationTaskHandler(), false, false);                         
        } else if (portType.equals("{http://www.ibm.com/xmlns/prod/norbevia/internal/hts/pushnotificationmessage/_1}pushNotificationMessageTaskPortType")) {
            setHandler(oprnName, new CreatePushNotificationMessageTaskHandler(), false, false);                         
        } else if (HTSTask.TYPE.NOTIFICATION.getType().equals(taskClass.getTaskType())) {            
            setHandler(oprnName, new CreateNotificationManualTaskHandler(), true, false);                         
        } else {            
            // Any other task class falls through to plain manual task creation, with escalation
            // and without retry or transaction.
            setHandler(oprnName, new CreateManualTaskHandler(), true, false);                 
        }

    }
    /**
     * Matching compares the exact class of the stored outermost handler, so transacted operations
     * are found only under RetryHandler.class and subclasses do not match their parent class.
     */
    @Override    
    public List<String> getOperationsForHandler(Class handler_class)
    {
        List<String> ops = new ArrayList<String>();
        for (Map.Entry<String,IAPIHandler> entry : m_handler_map.entrySet()) {
            if (handler_class.equals(entry.getValue().getClass())) {
                ops.add(entry.getKey());
            }
        }
        return ops;
    }
    
    /**
     * Check the taskclass parameter to ensure it and its operation are not null.
     * 
     */
    private void checkOperation(HTSTaskclass taskClass )
                     throws HumanTaskServiceException
    {
        // op starts as "" so a null task class reports an empty name, while a task class whose
        // operation is null reports the text "null".
        String op = "";
        // The thrown case is a null task class or a null operation; an empty operation string
        // passes this check.
        boolean throwEx = ( taskClass == null || (taskClass != null && taskClass.getOperation() == null)); 
        if (taskClass != null) {
            op = (taskClass.getOperation() == null) ? "null" : taskClass.getOperation();
        }
        if (throwEx) {
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_OPERATION_NAME, new Object[] {op});
        }       
    
    }    


    // Prevent external instantiation
    HandlerMap() {
      // Construction populates the whole map immediately, including the task classes read from
      // storage.
      reset();
    }
    
    /**
     * Clearing first makes reset rebuild from scratch, removing every earlier registration,
     * including task classes registered after construction.
     */
    @Override
    public void reset() 
    {
        m_handler_map.clear();

        //   setHandler( method,   new <handler>(), doEscalation, isTransacted);
        setHandler( "completeApproveManualTask", new CompleteApproveManualTaskHandler(), true, false);                 
        // Each row gives operation name, handler, escalation flag and transaction flag, matching
        // the four-argument setHandler.
        setHandler( "completeAgentUserTask",     new CompleteAgentUserTaskHandler(),     true, false);                 
        // Escalation off, transactions on: the chain is retry around transaction around the
        // handler, followed only by the two log handlers.
        setHandler( "humanInteractions",   new DefineHumanInteractionHandler(), false, true);
        setHandler( "updateTaskDetails",   new UpdateManualTaskHandler(),       true, false);                 
        setHandler( "assignFolderToTasks", new AssignFolderToTasksHandler(),    false, true);
        // Both flags on produce the longest chain: retry, transaction, handler, audit log, IPF
        // log, escalation notification.
        setHandler( "exit",           new ExitHandler(),           true, true);
        setHandler( "claim",          new ClaimHandler(),          true, false);                 
        setHandler( "start",          new StartHandler(),          true, false);                 
        setHandler( "release",        new ReleaseHandler(),        true, true);
        setHandler( "suspend",        new SuspendHandler(),        true, true);
        setHandler( "suspendUntil",   new SuspendUntilHandler(),   true, true);                 
        setHandler( "resume",         new ResumeHandler(),         true, true);
        setHandler( "complete",       new CompleteHandler(),       true, true);
        setHandler( "remove",         new RemoveHandler(),         true, true);
        setHandler( "fail",           new FailHandler(),           true, true);
        setHandler( "stop",           new StopHandler(),           true, false);                 
        setHandler( "setPriority",    new SetPriorityHandler(),    true, true);
        setHandler( "addAttachment",  new AddAttachmentHandler(),  false, true);          
        setHandler( "getAttachmentInfos", new GetAttachmentInfosHandler(),  false, false);     
        setHandler( "getAttachments", new GetAttachmentsHandler(),  false, false);                 
        setHandler( "deleteAttachments", new DeleteAttachmentsHandler(),  false, true);        
        setHandler( "addComment",     new AddCommentHandler(),     true, true);
        setHandler( "getComments",    new GetCommentsHandler(),    false, false);        
        setHandler( "skip",           new SkipHandler(),           true, true);
        setHandler( "forward",        new ForwardHandler(),        true, false);                 
        setHandler( "delegate",       new DelegateHandler(),       true, false);        
        setHandler( "getRendering",   new GetRenderingHandler(),   false, false);         
        setHandler( "getRenderingTypes", new GetRenderingTypesHandler(), false, false);      
        setHandler( "getTaskInfo",    new GetTaskInfoHandler(),    false, false);        
        setHandler( "getTaskDescription", new GetTaskDescriptionHandler(), false, false);        
        setHandler( "setOutput",      new SetOutputHandler(),      false, true);
        setHandler( "deleteOutput",   new DeleteOutputHandler(),   false, true);
        setHandler( "setFault",        new SetFaultHandler(),       false, true);
        setHandler( "deleteFault",    new DeleteFaultHandler(),    false, true);         
        setHandler( "getInput",       new GetInputHandler(),       false, true);        
        setHandler( "getOutput",      new GetOutputHandler(),      false, false);
        setHandler( "getFault",       new GetFaultHandler(),       false, false);         
        setHandler( "getMyTaskAbstracts", new GetMyTaskAbstractsHandler(), false, false);   
        setHandler( "getMyTasks",     new GetMyTasksHandler(),     false, false);        
        setHandler( "query",          new QueryHandler(),          false, false);        
        setHandler( "activate",       new ActivateHandler(),       true, true);         
        setHandler( "nominate",       new NominateHandler(),       true, true);        
        setHandler( "setGenericHumanRole", new SetGenericHumanRoleHandler(), true, true);        
        setHandler( "createChildTasks", new CreateChildTaskHandler(), false, true);
        setHandler( "reopen",         new ReopenHandler(),         true, true);
        setHandler( "deleteTask",     new DeleteTaskHandler(),     true, true);
        setHandler( "addCommentReply", new AddCommentReplyHandler(), true, true);
        setHandler( "reassign",       new ReassignHandler(),       true, true);        
        setHandler( "getCommentsByType", new GetCommentsByTypeHandler(), false, false);
        setHandler( "getCommentInfo", new GetCommentInfoHandler(), false, false);         
        setHandler( "changeSubscription", new ChangeSubscriptionHandler(), false, true);                 
        setHandler( "getUnsubscriptions", new GetUnsubscriptionsHandler(), false, false);  
        setHandler( "completeNotification", new CompleteNotificationHandler(), false, true);   
        setHandler( "getFoldersList", new GetFoldersListHandler(), false, true);   
        // One handler class serves two operations, distinguished by its constructor flag, so both
        // names map to separate PerfDataHandler instances.
        setHandler( "startPerfDataCollection", new PerfDataHandler(true), false, false);          
        setHandler( "getPerfData", new PerfDataHandler(false), false, false);          
        // Task-class mappings are added last, so a task class whose operation equals a built-in
        // name replaces the built-in chain.
        addDynamicMappings();
    }
    
    /**
     * Registers handlers for all known task classes; failures are logged.
     * 
     */
    @SuppressWarnings( { "unchecked" })
    private void addDynamicMappings()
    {
        List<HTSTaskclass> TaskClasses;
        // The task classes are read from storage each time reset runs.
        TaskClasses = TaskclassUtil.getTaskClasses();
        for (HTSTaskclass taskclass : TaskClasses)
        {
            // A failing task class is only logged; the later ones are still registered.
            try
            {
                // Registration can throw for a null operation or fail on a null port type; either
                // way the loop continues with the next task class.
                registerTaskClass(taskclass);
            }
            catch (Throwable t)
            {
                // Catching Throwable keeps even errors from aborting reset; the failed task class
                // just stays unmapped, and a later getHandler for it throws.
                Utils.logException(t);
            }
        } // end of the for loop adding taskclass mapping
    }    

    /**
     * Builds the chain without an escalation successor; the returned handler is the entry point
     * stored in the map.
     */
    private IAPIHandler buildHandlerChainWithoutEscalation(IAPIHandler handler, boolean doRetry)
    {
        // Retry is placed outside the transaction, so each retry attempt runs the wrapped handler
        // inside a new TransactionHandler pass.
        if (doRetry)  
          handler = new RetryHandler(new TransactionHandler(handler));
        // Successors are attached to the outermost handler, so for transacted chains they hang off
        // the RetryHandler. Each setSuccessor call is made on what the previous call returned.
        handler.setSuccessor(new AuditLogHandler())
               .setSuccessor(new IPFLogHandler());
        return handler;
    }

    /**
     * Same as the variant above, with EscalationNotificationHandler added as the last link.
     */
    private IAPIHandler buildHandlerChain(IAPIHandler handler, boolean doRetry)
    {
        if (doRetry)  
          handler = new RetryHandler(new TransactionHandler(handler));
        // Audit logging comes first, then IPF logging, then escalation notification.
        handler.setSuccessor(new AuditLogHandler())
               .setSuccessor(new IPFLogHandler())
               .setSuccessor(new EscalationNotificationHandler());
        // The returned reference is the head of the chain, not the last successor set.
        return handler;
    }
}
