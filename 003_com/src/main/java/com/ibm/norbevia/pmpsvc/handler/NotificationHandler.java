/*
 * Builds the RuntimeParameters that describe an email notification and hands them to a dispatcher
 * that sends it. Two static factories fill the parameters, both starting from createRuntimeParams,
 * which copies the session's locales, user, credentials and localized application name.
 * createAppRuntimeParams adds recipients from group rights and a user-entered JSON payload.
 * createActionRuntimeParams adds the admin-configured notification for an action plus node or
 * central workflow state. The instance methods then pick an HTS or DLS dispatcher from the
 * configured provider, let it compose the NotificationInformation, check that it has a recipient
 * and a subject, and send it, wrapping failures in PMPSVCException.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.data.client.Group;
import com.ibm.norbevia.application.admin.ActionType;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.application.admin.NotificationInformationUtil;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.handler.notification.DLSNotificationHandler;
import com.ibm.norbevia.pmpsvc.handler.notification.HTSNotificationHandler;
import com.ibm.norbevia.pmpsvc.handler.notification.INotificationDispatcher;
import com.ibm.norbevia.pmpsvc.handler.notification.NotificationData;
import com.ibm.norbevia.pmpsvc.handler.notification.RuntimeParameters;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class NotificationHandler {

    /**
     * The logger of this class, shared by instances and static methods.
     */
    private static final Logger logger = Logger.getLogger(NotificationHandler.class);
    /**
     * Fallback provider name, read only when PMPSVCConfig reports no provider; filled through
     * setEmailProvider.
     */
    private String  emailProvider = null;
    /**
     * The constant names are compared case-insensitively with the provider string, so "hts"
     * selects HTS.
     */
    public static enum EmailProvider {HTS, DLS};
    
    /**
     * To send notification request on application deployment, update, un-deployment, sets of notification data
     * 
     * @param workflowHandler
     *              WorkflowHandler object  
     * @param appDefinition
     *              AppDefinition object   
     * @param appID
     *              Application ID
     * @param notificationJsonStr
     *              Notification information. Will contain user entered To, CC and Subject
     * @return          
     *              Application level runtime parameters
     * @throws PMPSVCException
     */
    public static RuntimeParameters createAppRuntimeParams(PMPSVCSession pmpsvcSession, WorkflowHandler workflowHandler, AppDefinition appDefinition, String appID, String notificationJsonStr, String currentOwnerIdBeforeAction)
    throws PMPSVCException
    {
        // A null or empty JSON string means the user asked for no notification, so null is
        // returned before any group lookups run.
        if( (notificationJsonStr == null) || (notificationJsonStr.length() == 0) )
            return null;
       
        RuntimeParameters runtimeParams = null;
        String[] owners = null, reviewers = null, viewers = null;
        
        try
        {
            runtimeParams = createRuntimeParams(pmpsvcSession, appDefinition, appID);
            if (runtimeParams == null)
                return null;
           
            
            // For hierarchical applications, recipients are group IDs resolved per right: EDIT
            // gives owners, VIEW gives viewers, and REJECT gives reviewers only for WORKFLOW
            // applications. For NO_HIERARCHY, every group from listGroups becomes an owner, and
            // reviewers and viewers stay null.
            if( appDefinition.getType() != ApplicationType.NO_HIERARCHY )
            {
                // All groups on the application's server are fetched once and reused for each
                // right lookup below.
                Group[] allGroupsInfo = GroupsUtil.getGroupsInfo(pmpsvcSession, appDefinition.getServerName());
                
                Map<Rights, Map<String, List<String>>> mappedRightsGroups = workflowHandler.mapViewReviewAndOwnGroups( appID );
                owners = NotificationData.getRigtsGroupIDs(allGroupsInfo, mappedRightsGroups, Rights.EDIT);
                
                viewers = NotificationData.getRigtsGroupIDs(allGroupsInfo, mappedRightsGroups, Rights.VIEW);
                
                if (appDefinition.getType() == ApplicationType.WORKFLOW)
                    reviewers = NotificationData.getRigtsGroupIDs(allGroupsInfo, mappedRightsGroups, Rights.REJECT);
            }
            else
            {
                List<String> groupNames = workflowHandler.listGroups(appID);
                // Converts the group name list to an array; an empty list yields an empty owners
                // array rather than null.
                owners = groupNames.toArray(new String[groupNames.size()]);
            }
            runtimeParams.setOwners(owners);
            runtimeParams.setReviewers(reviewers);
            runtimeParams.setViewers(viewers);
            
            // Stores the owner captured before the action as given, even when it is null or empty.
            runtimeParams.setCurrentOwnerID(currentOwnerIdBeforeAction);
            JSONObject notification = null;
            try {
                // Parsing happens only after the group lookups. An IOException becomes an
                // IllegalArgumentException, which the generic catch below turns into
                // NOTIF_COMPOSE_ERROR.
                notification = JSONObject.parse(notificationJsonStr);
            } catch (IOException ex) {
                throw new IllegalArgumentException("Can not parse JSON string: " + notificationJsonStr);
            }
            runtimeParams.setNotificationJSON(notification);
        }
        catch (PMPTM1Exception e)
        {
            // TM1 request failures are logged at info level and rethrown as NOTIF_COMPOSE_ERROR in
            // the product locale of the parameters.
            logger.info("Send Notification - Failed to create Application Runtime Parameters. TM1 request failed." , e);
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_COMPOSE_ERROR, runtimeParams.getProdLocale(), e);
        }
        catch (Exception ex)
        {
            logger.info("Send Notification - Failed to create Application Runtime Parameters.", ex);
            // Uses the service locale when the failure happened before the parameters were built.
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_COMPOSE_ERROR,
                    runtimeParams != null ? runtimeParams.getProdLocale() : FPMConfig.getServiceLocale(), ex);
        }

        return runtimeParams;
    }


    

    /**
     * To send notification request on application state cahnge, sets of notification data
     * 
     * @param workflowHandler
     *              WorkflowHandler object  
     * @param appDefinition
     *              AppDefinition object   
     * @param appID
     *              Application ID
     * @param actionType
     *              Named value indicating the caller and the operation, like submit from validate application user interface
     * @param appAdmin
     *              AppAdmin object       
     * @param nodeID
     *              node ID
     * @return          
     *              Application level runtime parameters
     * @throws PMPSVCException
     */
    public static RuntimeParameters createActionRuntimeParams(PMPSVCSession pmpsvcSession, WorkflowHandler workflowHandler, AppDefinition appDefinition, String appID, String actionType, AppAdmin appAdmin, String approvalNodeNM, String nodeID, String currentOwnerIdBeforeAction)
    throws PMPSVCException
    {
        // Returns null when the operation maps to no notification type or that type is not
        // enabled. Returns bare parameters, carrying only application and node, when actionType is
        // null.
        RuntimeParameters runtimeParams = null;
        String[] owners = null, reviewers = null, viewers = null;
        String nodeStateStr = null;
        int state = 0;
        WorkflowNodeInfo       workflowNodeInfo = null;
        
        try {
                runtimeParams = createRuntimeParams(pmpsvcSession, appDefinition, appID);
                
                if(runtimeParams == null)
					return null;
                
                // The node ID is set before the early returns, so even the bare parameters carry
                // it.
                runtimeParams.setNodeID(nodeID);
                
                // Without an action type, no notification type is set, and
                // handleActionNotifications later returns false for these parameters.
                if(actionType == null)
                    return runtimeParams;
                
                // Maps the caller's operation to a notification type; an operation with no mapping
                // produces no notification.
                String notifType = ActionType.getActionTypeForOperation( actionType );
                if( notifType == null)
                    return null;
                
                // Labels come from the product-locale resources; for a type T, the label key is
                // "ui.props.action.T".
                CCLResource messages = FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
                String notifTypeStr = messages.get("ui.props.action." + notifType);
                runtimeParams.setNotifType(notifTypeStr); 
                
                
                // Returns null when the admin settings have not enabled this notification type,
                // and the method then returns null as a whole.
                NotificationInformation notification = NotificationInformationUtil.getNotificationIfEnabled(appAdmin, notifType);   
                if (notification != null)
                {
                    runtimeParams.setNotification(notification);

                    // A node name selects node-based recipients: viewers from the node's view
                    // groups, and reviewers and owners from the node's workflow info.
                    if(approvalNodeNM != null )
                    {
                        //node-based notifications
                        runtimeParams.setNodeNM(approvalNodeNM);
                            
                        try {
                            workflowNodeInfo = workflowHandler.getWorkflowNodeInfo( appID, nodeID );
                        }
                        catch (PMPTM1Exception ex) {
                            // The TM1 error is first mapped to a PMPSVCException by its own code.
                            // The outer catch then rewraps it as NOTIF_SEND_ERROR.
                            throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                        }
                        
                        state = workflowNodeInfo.getState();
                            
                        viewers = workflowHandler.listViewGroups(nodeID);

                        reviewers = workflowNodeInfo.getReviewers();

                        owners = workflowNodeInfo.getOwners();
                    }
                    else
                    {
                        //workflow-based notifications
                        workflowNodeInfo = workflowHandler.getCentralApplicationState(appID);
                        state = workflowNodeInfo.getState();
                        
                        List<String> groupNames = workflowHandler.listGroups( appID);
                        owners = groupNames.toArray(new String[groupNames.size()]);
                    }
                    runtimeParams.setOwners(owners);
                    runtimeParams.setReviewers(reviewers);
                    runtimeParams.setViewers(viewers);

                    
                    PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(state, true);
                    
                    // When the state index has no PlanningNodeState, an empty name is used, so the
                    // message key below becomes just "node".
                    String nodeState = (planningNodeState == null) ? "" : planningNodeState.getStateName();
                    
                    // The resource key is "node" plus the state name with spaces removed; a name
                    // such as "Work In Progress" would give "nodeWorkInProgress".
                    nodeStateStr = messages.get("node" + nodeState.replaceAll(" ", ""));
                    runtimeParams.setNodeStateStr(nodeStateStr);
                    
                    String currentOwnerID = null;
                    // The owner captured before the action is preferred when non-empty. Otherwise
                    // the node's current owner is read from the freshly fetched workflow info.
                    if( currentOwnerIdBeforeAction != null &&  currentOwnerIdBeforeAction.length() > 0)
                        currentOwnerID = currentOwnerIdBeforeAction;
                    else
                        currentOwnerID = workflowNodeInfo.getCurrentOwnerId();
                    
                    runtimeParams.setCurrentOwnerID(currentOwnerID);
                    
                    // Localized label for the application link, looked up in the same
                    // product-locale resources.
                    String appLinkName = messages.get("applicationLink");
                    runtimeParams.setAppLinkName(appLinkName);
                }
                else
                    return null;
        }
        
        catch (Exception e)
        {
            // Every failure, including the PMPSVCException built from a TM1 error above, is
            // rewrapped as NOTIF_SEND_ERROR in the service locale.
            logger.info("Send Notification - Failed to create Action Runtime Parameters." , e);
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_SEND_ERROR, FPMConfig.getServiceLocale(), e);
        }

        return runtimeParams;
    }    
   
    

    /**
     * Returns false for a null notification, for one with neither 'to' nor 'cc', or for one whose
     * default subject is blank after trimming. Both content checks run, so both log lines can
     * appear for one notification.
     */
    private static boolean validateNotificationInfo(NotificationInformation notification)
    {
        boolean ret = true;
        
       if( notification == null)
       {
           logger.info("INVALID notification information - notification information is Null." );
           ret = false;
       }
       else
       {
           if( ( ( notification.getTo() == null ) || (notification.getTo().length() == 0))
           && ( ( notification.getCc() == null ) || (notification.getCc().length() == 0)))
           {
               logger.info("INVALID notification information - 'to' and 'cc' lists are empty.");
               ret = false;
           }
           
           if( ( notification.getSubject() == null ) ||  (notification.getSubject().getDefaultString().trim().length() == 0)  )
           {
              logger.info("INVALID notification information - 'subject' is empty." );
              ret = false;
           }
       }
       return ret;
    }


    /**
     * Fills the fields shared by application and action notifications. It either returns a new
     * object or throws, with any failure wrapped as NOTIF_SEND_ERROR.
     */
    private static RuntimeParameters createRuntimeParams( PMPSVCSession pmpsvcSession, AppDefinition appDefinition, String appID) 
    throws PMPSVCException
    {
        RuntimeParameters runtimeParams = null;
    
        try 
        {
            runtimeParams = new RuntimeParameters();

            runtimeParams.setAppID(appID);
            
            runtimeParams.setContLocale(pmpsvcSession.getContentLocale());
            runtimeParams.setProdLocale(pmpsvcSession.getProductLocale());
            runtimeParams.setCurrentUserNM(pmpsvcSession.getUserName());
            runtimeParams.setCredentials( pmpsvcSession.getCredentials());
            
            // The application name is resolved in the content locale, while the product locale is
            // kept separately for UI messages and errors.
            runtimeParams.setAppName( appDefinition.getApplicationName().getStringForLocale ( pmpsvcSession.getContentLocale() ) );
        }


        catch (Exception e)
        {
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_SEND_ERROR, FPMConfig.getServiceLocale(), e);
        }

        return runtimeParams;
    }



    /**
     * To send notification request for a workflow action
     * @param workflowHandler
     *              WorkflowHandler object  
     * @param runtimeParameters
     *              Action level runtime parameters
     * @return          
     *              boolean flag - return true if all steps completed
     * @throws PMPSVCException
     */
    public boolean handleActionNotifications(WorkflowHandler workflowHandler, RuntimeParameters runtimeParameters)
    throws PMPSVCException
    {
        // Returns false without sending when the parameters are null, carry no notification type,
        // or carry no enabled notification.
        boolean isSent = false;
        
        try
        {
            if(runtimeParameters == null )
            {
                return false;
            }
            
            if(runtimeParameters.getNotifType() == null) 
                return false;
            
            if( runtimeParameters.getNotification() == null)
                return false;
            
            // A dispatcher is created on each call from the provider setting current at that
            // moment.
            INotificationDispatcher emailHandler = getEmailHandler();
                        
            // The dispatcher composes the final recipients and subject from the parameters; the
            // result is validated before anything is sent.
            NotificationInformation notificationInfo = emailHandler.getActionNotificationInfo(runtimeParameters, workflowHandler);
            
            if ( !validateNotificationInfo(notificationInfo) )
                return false;

          emailHandler.sendRequest(runtimeParameters, notificationInfo);
          
          isSent = true;
        }
        catch (PMPSVCException e)
        {
            // PMPSVCException passes through unchanged; every other Throwable is wrapped as
            // NOTIF_SEND_ERROR below.
            throw e;
        }
        catch (Throwable e)
        {
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_SEND_ERROR, runtimeParameters.getProdLocale(), e);
        }
        
        return isSent;
    }
    


    /**
     * To send notification request
     * @param workflowHandler
     *              WorkflowHandler object  
     * @param runtimeParameters
     *              Application level runtime parameters
     * @return          
     *              boolean flag - return true if all steps completed
     * @throws PMPSVCException
     */
    public boolean handleAppNotifications(WorkflowHandler workflowHandler, RuntimeParameters runtimeParameters)
    throws PMPSVCException
    {
        // Checks only for null parameters, since application-level parameters carry no
        // notification type or NotificationInformation.
        boolean isSent = false;
        
        try
        {
            if(runtimeParameters == null )
            {
                return false;
            }
       
             INotificationDispatcher emailHandler = getEmailHandler();
            
            // Uses the application-level composition, which works from the JSON payload and
            // recipients set by createAppRuntimeParams.
            NotificationInformation notificationInfo = emailHandler.getAppNotificationInfo(runtimeParameters, workflowHandler);
            
            if ( !validateNotificationInfo(notificationInfo) )
                return false;

            emailHandler.sendRequest(runtimeParameters, notificationInfo);
            
            isSent = true;
        }
        catch (PMPSVCException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_SEND_ERROR, runtimeParameters.getProdLocale(), e);
        }
        
        return isSent;
    }
    
    /**
     * Returns null when the provider string matches neither enum name, including when no provider
     * is set anywhere.
     */
    protected INotificationDispatcher getEmailHandler()
    {
        INotificationDispatcher sender = null;
        String provider = getEmailProvider();        
        if (EmailProvider.HTS.name().equalsIgnoreCase(provider))
            sender = new HTSNotificationHandler();
        else if (EmailProvider.DLS.name().equalsIgnoreCase(provider))
            sender = new DLSNotificationHandler();
        return sender;
    }
    
    protected String getEmailProvider()
    {
        // The configured provider takes precedence, so a value passed to setEmailProvider matters
        // only when the configuration has none.
        if (PMPSVCConfig.getEmailProvider() != null)
            return PMPSVCConfig.getEmailProvider();
        else
            return emailProvider;
    }

    public void setEmailProvider(String emailProvider)
    {
        this.emailProvider = emailProvider;
    }
}
