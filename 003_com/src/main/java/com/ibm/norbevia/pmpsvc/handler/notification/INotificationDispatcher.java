/*
 * Contract for notification dispatchers: build app or action notification information from runtime
 * parameters and a workflow handler, then deliver it through sendRequest.
 */
package com.ibm.norbevia.pmpsvc.handler.notification;

import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;

/**
 * An interface implemented by notification dispatchers  
 */
public interface INotificationDispatcher 
{
    public NotificationInformation getAppNotificationInfo (RuntimeParameters runtimeParams, WorkflowHandler wFlowHandler)  throws PMPSVCException;
    
    public NotificationInformation getActionNotificationInfo (RuntimeParameters runtimeParams, WorkflowHandler wFlowHandler) throws PMPSVCException;
    
    /**
     * The DLS and HTS implementations wrap every failure in a plain Exception.
     */
    public void sendRequest(RuntimeParameters runtimeParams, NotificationInformation notificationInfo)  throws Exception;	
}
