package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.pmta.api.modelmanagement.model.DataPersistence;
import com.ibm.norbevia.application.admin.ActionType;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.admin.BouncingNotification;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.CustomActionInformation;
import com.ibm.norbevia.application.definition.CustomProcessInformation;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.Application;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.ApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMPService {
    private static Logger _logger = Logger.getLogger(PMPService.class);

    private enum NodeStateOperation {
        EnterNode,
        LeaveNode,
        OwnNode,
        SaveNode,
        SubmitNode,
        SubmitLeafChildren, 
        RejectNode,
        ReleaseNode,
        AnnotateNode,
        OfflineNode,
        OnlineNode
    };

    /**
     * Validates the ids, checks the user's access to the application, runs the custom pre process
     * and pre event, performs the workflow action for nodeOperation, then sends e-mail and runs
     * the post process and post event. It returns true or throws. NO_HIERARCHY applications
     * require a null nodeId; all other types require a valid one. bIgnoreCheck skips the pre
     * process, the pre event and, unless the bounce preference forces it, bounce checking. userId
     * is used only by ReleaseNode.
     */
    private boolean updateNodeState(String applicationId, String nodeId, NodeStateOperation nodeOperation, boolean bSaveData, boolean bIgnoreCheck, String userId) throws FPMSVCException, PMPSVCException, PlanningServiceException {
        PMPSVCSession pmpsvcSession = getSession(true);
        try {
            CCLCheck.validString(applicationId);
        } catch (Exception ex) {
            if (_logger.isInfoEnabled()) {
                _logger.info("updateNodeState called with an invalid parameter");
            }
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
        }

        // Get Application Definition and check for validity
        ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
        AppDefinition appDefinition = appManager.getApplicationModel();
        if (appDefinition == null) {
            if (_logger.isInfoEnabled()) {
                _logger.info("updateNodeState called with an invalid application identifier - " + applicationId);
            }
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
        }
        // Applications without a hierarchy act on the application as a whole, so a node id is
        // rejected here rather than looked up later.
        if (appDefinition.getType() == ApplicationType.NO_HIERARCHY) {
            if(nodeId != null) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("updateNodeState called with a non-null nodeId: "+ nodeId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
                                    pmpsvcSession.getProductLocale());
            }
        } else {
            try {
                CCLCheck.validString(nodeId);
            } catch (Exception ex) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("updateNodeState called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
        }

        // Get Application Administration object
        AppAdmin appAdmin = appManager.getApplicationAdmin();
        if (appAdmin == null) {
            if (_logger.isInfoEnabled()) {
                _logger.info("updateNodeState called with an invalid application identifier - " + applicationId);
            }
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
        }

        // Everything from the access check to the post event runs under the session's application
        // lock, so two calls on the same session cannot interleave their node reads, actions and
        // notifications.
        synchronized (pmpsvcSession.getApplicationSyncObject()) {
            // Check that the user has access to the application
            WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType());

            // Get the node map and the target node from the session
            NodeMap nodeMap = null;
            ApprovalNode approvalNode = null;
            // The node must be in the user's privileged node map; an unknown or unreachable node
            // is reported as an invalid node id.
            if (nodeId != null) {
                nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId, true, workflowHandler);
                approvalNode = nodeMap.get(nodeId);
                if (approvalNode == null) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("updateNodeState called by a user " + pmpsvcSession.getUserName() + " on an invalid node " + nodeId);
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession.getProductLocale());
                }
            }

            _logger.debug("workflow action: " + nodeOperation + " for " + nodeId);
            // Navigate the node in the workflow
            boolean bounceError = false;
            boolean bPostProcess = false;
            try {
                // If e-mail is enabled, get the current owner and the current node state;
                // the node state is also passed to the PMPSVCEvent object
                String approvalNodeNM;
                HashMap<String, String> nodesToNotifyOn=null;
                String operationToNotifyOn=null;
                WorkflowNodeInfo ndInfo=null;
                String currentOwnerIdBeforeAction=null;
                if (PMPSVCConfig.isEmailEnabled()) {
                    // For a leaf-children submit, the nodes to notify are the children the scan
                    // collects, reported as individual SubmitNode operations rather than one
                    // operation on the parent.
                    if(nodeOperation.equals(NodeStateOperation.SubmitLeafChildren)){
                        // approvalNode is only set when nodeId is non-null, so this dereference
                        // assumes a hierarchical application; a leaf target is left for the
                        // SUBMITCHILDREN branch below to reject.
                        if(!approvalNode.isLeaf()){
                            ChildScanInfo childScanInfo=null;
                            Map<String, WorkflowNodeInfo> workflowNodeInfoMap = getWorkflowNodeInfoMap(applicationId, pmpsvcSession, workflowHandler, nodeMap);
                            childScanInfo=new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
                            scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo, true);
                            {
                                nodesToNotifyOn = childScanInfo.getChildrenToSubmit();
                                operationToNotifyOn = NodeStateOperation.SubmitNode.name();
                            }
                        }//else the error handling is performed on the executeAction call
                    }else{
                        approvalNodeNM=null;
                        if (approvalNode != null) {
                            approvalNodeNM = approvalNode.getName();
                        }
                        nodesToNotifyOn = new HashMap<String, String>();
                        nodesToNotifyOn.put(nodeId, approvalNodeNM);
                        operationToNotifyOn = nodeOperation.name();
                    }

                    if (approvalNode != null) {
                        try {
                            ndInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
                        } catch (PMPTM1Exception ex) {
                            throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                        }
                    } else {
                        ndInfo = workflowHandler.getCentralApplicationState(applicationId);
                    }  
                    // The owner is read before the action runs so the notification can name who
                    // owned the node beforehand; after the action the owner may already have
                    // changed.
                    currentOwnerIdBeforeAction = ndInfo.getCurrentOwnerId();
                }
                
                String workflowAction = getWorkflowAction(nodeOperation);
                // The custom action table has no entry for SUBMITCHILDREN, so a leaf-children
                // submit reuses the SUBMIT custom action; the workflow handler still receives
                // "SUBMITCHILDREN". ActionType.valueOf throws IllegalArgumentException for a name
                // it does not know, such as the empty string.
                CustomActionInformation customAction = appDefinition.getCustomAction(ActionType.valueOf(workflowAction.equals("SUBMITCHILDREN") ? "SUBMIT" : workflowAction ));
                if (customAction != null && !bIgnoreCheck) {
                    CustomProcessInformation processInformation = customAction.getPreProcess();
                    if (processInformation != null && processInformation.isEnabled()) {
                        workflowHandler.executeWorkflowActionTIProcess(nodeId, workflowAction, processInformation.getName(), true);
                    }
                }
                //populates the PMPSVCEvent object with the nodeId to identify the target node
                //and the NodeState obj that is required to identify the node owner and currentState
                //(already retrieved for the email part)
                PMPSVCEvent pmpsvcEvent=new PMPSVCEvent(pmpsvcSession, appDefinition, approvalNode, ndInfo, workflowHandler, nodeOperation.toString(), applicationId, nodeId);
                // The pre event runs only when checks are not ignored, and a failure here stops
                // the workflow action before it runs.
                if (!bIgnoreCheck) pmpsvcEvent.execute(true);
                
                    switch (nodeOperation) {
                        case EnterNode:
                            workflowHandler.executeAction(nodeId, "ENTER", null);
                        break;

                    case LeaveNode:
                            workflowHandler.executeAction(nodeId, "LEAVE", null);
                        break;

                    case OwnNode:
                        BouncingNotification bouncingNotification = appAdmin.getApplicationPreferences().getBouncingNotification();
                        String bounceStatus = bouncingNotification.toString();
                        // The preference name has the form LEVEL_SEVERITY, for example
                        // ACTIVE_ERROR becomes bounceStatus "ACTIVE" with bounceError true. A name
                        // without an underscore, such as NEVER, is passed on unchanged with
                        // bounceError false.
                        int levelPos = bounceStatus.indexOf("_");
                        if (levelPos != -1) {
                            bounceError = bounceStatus.substring(levelPos + 1).equals("ERROR");
                            bounceStatus = bounceStatus.substring(0, levelPos);
                        }
                        // Bounce checking follows the caller's ignore flag, except that NEVER
                        // always turns it off and the two ERROR settings always turn it on, even
                        // when checks are ignored.
                        boolean bBounceChecking = !bIgnoreCheck;
                        if (bouncingNotification == BouncingNotification.NEVER) {
                            bBounceChecking = false;
                        } else if ((bouncingNotification == BouncingNotification.ACTIVE_ERROR) || (bouncingNotification == BouncingNotification.ALWAYS_ERROR)) {
                            bBounceChecking = true;
                        }
                        if (bBounceChecking) {
                            // No node means a NO_HIERARCHY application, so ownership is checked
                            // against the central application state instead of a workflow node.
                            if (approvalNode == null) {
                                ApplicationHandler appHandler = new ApplicationHandler(pmpsvcSession.getApplication(appDefinition.getServerName()));
                                WorkflowNodeInfo appInfo = appHandler.getCentralApplicationState(applicationId);
                                String currentOwnerId = appInfo.getCurrentOwnerId();
                                boolean isOwner = pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId) == 0;

                                //an exception is raised if the application is being edited, or if it is owned
                                //by another user and the notification is set to always
                                if (currentOwnerId.length() > 0) {
                                    if(appInfo.getBeingEdited()){
                                        throw new PMPSVCException((bounceError ? PlanningServiceExceptionCode.NODE_OWNER_ACTIVE_ERROR : PlanningServiceExceptionCode.NODE_OWNER_ACTIVE), pmpsvcSession.getProductLocale());
                                    } else if(!isOwner & ((bouncingNotification == BouncingNotification.ALWAYS_WARNING) || (bouncingNotification == BouncingNotification.ALWAYS_ERROR))){
                                        throw new PMPSVCException((bounceError ? PlanningServiceExceptionCode.NODE_OWNER_INACTIVE_ERROR : PlanningServiceExceptionCode.NODE_OWNER_INACTIVE), pmpsvcSession.getProductLocale());
                                    }
                                }
                            } else {
                                String nodeNewOwnerId = pmpsvcSession.getUserId();
                                workflowHandler.checkOwnershipBouncingMessage(nodeId,bounceStatus,nodeNewOwnerId);
                            }
                        }
                            workflowHandler.executeAction(nodeId, "OWN", null);
                        break;

                    case OfflineNode:
                            workflowHandler.executeAction(nodeId, "OFFLINE", null);
                        break;

                    case OnlineNode:
                            workflowHandler.executeAction(nodeId, "ONLINE", null);
                        break;

                    case ReleaseNode:
                        // Releasing on behalf of another user, given by a non-null userId, needs
                        // administrator rights; a null userId releases for the caller.
                        if (userId == null || (userId != null && pmpsvcSession.isAdmin(true))) {
                            workflowHandler.executeAction(nodeId, "RELEASE", null, userId);
                        } else {
                            if (_logger.isInfoEnabled()) {
                                _logger.info("releaseOwnership called by non admin - "+pmpsvcSession.getUserName());
                            }
                            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
                        }
                        break;

                    case SaveNode:
                            workflowHandler.executeAction(nodeId, "SAVE", null);
                        break;
                        
                    case SubmitLeafChildren:
                        // Verify if this operation is valid for the application type
                        if (appDefinition.getType() == ApplicationType.WORKFLOW) {
                            if(!approvalNode.isLeaf()){
                                workflowHandler.executeAction(nodeId, "SUBMITCHILDREN", null);
                            }else{
                                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
                            }
                        } else {
                            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, pmpsvcSession.getProductLocale());
                        }
                        break;
                        
                    case SubmitNode:
                        // Verify if this operation is valid for the application type
                        if (appDefinition.getType() == ApplicationType.WORKFLOW) {
                            // With bSaveData set, a leaf node's default sandbox is committed and
                            // saved before submitting, and only its owner may do that; non-leaf
                            // nodes, or calls without bSaveData, submit directly.
                            if (bSaveData) {
                                // Verify that the node is a leaf
                                boolean isLeaf = approvalNode.isLeaf();
                                if (isLeaf) {
                                    
                                    // Get information to verify whether the user is the node owner
                                    WorkflowNodeInfo workflowNodeInfo = null;
                                    try {
                                        workflowNodeInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
                                    } catch (PMPTM1Exception ex) {
                                        _logger.error(ex.toString());
                                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                                    }

                                    // Perform the save only if the user is the node owner
                                    String currentOwner = workflowNodeInfo.getCurrentOwner();
                                    String currentOwnerId = workflowNodeInfo.getCurrentOwnerId();
                                    if (_logger.isDebugEnabled()) {
                                        _logger.debug("Current Owner: " + currentOwner + " of node: "+ nodeId);
                                        _logger.debug("User Name: " + pmpsvcSession.getUserName());
                                        _logger.debug("Current Owner Id: " + currentOwnerId + " of node: "+ nodeId);
                                        _logger.debug("User Id: " + pmpsvcSession.getUserId());
                                    }
                                    
                                    //compare user ids
                                    boolean isOwner = pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId) == 0;
                                    
                                    if (isOwner) {
                                        com.norbevia.pmta.api.modelmanagement.model.Application tm1Aplication = (com.norbevia.pmta.api.modelmanagement.model.Application)pmpsvcSession.getApplication(appDefinition.getServerName());
                                        DataPersistence sandboxManager = null;
                                        try {
                                            sandboxManager = new DataPersistence(tm1Aplication.getServer(), applicationId, nodeId, tm1Aplication.getModel());
                                            String defaultSandboxName = getDefaultSandboxName(sandboxManager);
                                            // With no default sandbox there is nothing to commit,
                                            // and only the workflow SAVE action runs before the
                                            // submit.
                                            if (defaultSandboxName != null) {
                                                sandboxManager.startEditSession(defaultSandboxName);
                                                sandboxManager.save();
                                                sandboxManager.deleteSession(defaultSandboxName);
                                            }
                                        } finally {
                                            if (sandboxManager != null) {
                                                sandboxManager.dispose();
                                            }
                                        }

                                        workflowHandler.executeAction(nodeId, "SAVE", null);
                                    } else {
                                        if (_logger.isInfoEnabled()) {
                                            _logger.info("commitNode called by a non-owner user " + pmpsvcSession.getUserName() + " for node "+ nodeId);
                                        }
                                        throw new PMPSVCException(PlanningServiceExceptionCode.TI_WRONG_OWNER, pmpsvcSession.getProductLocale());
                                    }
                                }
                            }
                            workflowHandler.executeAction(nodeId, "SUBMIT", null);
                        } else {
                            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, pmpsvcSession.getProductLocale());
                        }
                        break;

                    case RejectNode:
                        // Verify if this operation is valid for the application type
                        if (appDefinition.getType() == ApplicationType.WORKFLOW) {
                            bouncingNotification = appAdmin.getApplicationPreferences().getBouncingNotification();
                            bounceStatus = bouncingNotification.toString();
                            levelPos = bounceStatus.indexOf("_");
                            if (levelPos != -1) {
                                bounceError = bounceStatus.substring(levelPos + 1).equals("ERROR");
                                bounceStatus = bounceStatus.substring(0, levelPos);
                            }
                            bBounceChecking = !bIgnoreCheck;
                            if (bouncingNotification == BouncingNotification.NEVER) {
                                bBounceChecking = false;
                            } else if ((bouncingNotification == BouncingNotification.ACTIVE_ERROR) || (bouncingNotification == BouncingNotification.ALWAYS_ERROR)) {
                                bBounceChecking = true;
                            }
                            // Reject bouncing is checked only for leaf nodes, using the owner the
                            // node has before the reject.
                            if (bBounceChecking & approvalNode.isLeaf()) {
                                // Get the current node owner for the bouncing check
                                WorkflowNodeInfo workflowNodeInfo = null;
                                try {
                                    workflowNodeInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
                                } catch (PMPTM1Exception ex) {
                                    _logger.error(ex.toString());
                                    throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                                }
                                String nodeOwnerId = workflowNodeInfo.getCurrentOwnerId();

                                workflowHandler.checkRejectBouncing(nodeId,bounceStatus,nodeOwnerId);
                            }
                            workflowHandler.executeAction(nodeId, "REJECT", null);
                        } else {
                            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, pmpsvcSession.getProductLocale());
                        }
                        break;
                }
                    // Notification runs after the action succeeds and before the post process.
                    if (PMPSVCConfig.isEmailEnabled()) {
                    try{
                        boolean emailSent = sendMessage(pmpsvcSession, workflowHandler, applicationId, appDefinition, appAdmin, nodesToNotifyOn, operationToNotifyOn, currentOwnerIdBeforeAction);
                        if (_logger.isInfoEnabled()) {
                            if (emailSent) {
                                _logger.info("Notification has been sent for operation " + nodeOperation.name()+ ", on node: "+ nodeId);
                            }
                        }
                    }catch(Exception e){
                        // A failed notification does not fail the operation
                        _logger.error("Sending a Notification failed with: "+e.getMessage());
                    }
                    }  
                // From here on the action itself has succeeded, and this flag tells the exception
                // built below that the failure happened during post-processing.
                bPostProcess = true;
                // Unlike the pre process, the post process runs even when checks are ignored.
                if (customAction != null) {
                    CustomProcessInformation processInformation = customAction.getPostProcess();
                    if (processInformation != null && processInformation.isEnabled()) {
                        workflowHandler.executeWorkflowActionTIProcess(nodeId, workflowAction, processInformation.getName(), false);
                    }
                }
                //Executes (fires) the post event if there is one properly set.
                pmpsvcEvent.setNodeInfo(null);
                pmpsvcEvent.execute(false);
            } catch (PMPTM1Exception ex) {
                _logger.error(ex.toString());
                // With an ERROR bounce setting, the handler's bounce codes are mapped to their
                // ERROR variants; any other code falls through to the generic conversion.
                if (bounceError) {
                    String errorCode = ex.getErrorCode();
                    if (errorCode.equals("NODE_OWNER_ACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_OWNER_ACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    } else if (errorCode.equals("NODE_OWNER_INACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_OWNER_INACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    } else if (errorCode.equals("NODE_BOUNCE_OWNER_ACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_BOUNCE_OWNER_ACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    } else if (errorCode.equals("NODE_BOUNCE_OWNER_INACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_BOUNCE_OWNER_INACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    }
                }
                throw ex.createPMPSVCException(pmpsvcSession.getProductLocale(), bPostProcess);
            }
        }

        return true;
    }

    /**
     * Maps each operation to the workflow action name passed to the handler and used to look up
     * custom actions. AnnotateNode gets a name here but has no case in updateNodeState's switch,
     * so it runs the pre process and events but no workflow action.
     */
    private String getWorkflowAction(NodeStateOperation nodeOperation) {
        String workflowAction;
        switch (nodeOperation) {
            case EnterNode:
                workflowAction = "ENTER";
                break;

            case LeaveNode:
                workflowAction = "LEAVE";
                break;

            case OwnNode:
                workflowAction = "OWN";
                break;

            case OfflineNode:
                workflowAction = "OFFLINE";
                break;

            case OnlineNode:
                workflowAction = "ONLINE";
                break;

            case ReleaseNode:
                workflowAction = "RELEASE";
                break;

            case SaveNode:
                workflowAction = "SAVE";
                break;

            case SubmitLeafChildren:
                workflowAction = "SUBMITCHILDREN";
                break;

            case SubmitNode:
                workflowAction = "SUBMIT";
                break;

            case RejectNode:
                workflowAction = "REJECT";
                break;

            case AnnotateNode:
                workflowAction = "ANNOTATE";
                break;

            default:
                workflowAction = "";
                break;
        }
        return workflowAction;
    }

}
