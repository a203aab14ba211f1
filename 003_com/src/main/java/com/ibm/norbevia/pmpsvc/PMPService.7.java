package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.ApprovalState;
import com.ibm.norbevia.pmpsvc.bean.ApprovalStateInfo;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.icu.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMPService {
    private static Logger _logger = Logger.getLogger(PMPService.class);

    /**
     * Returns the approval states of the application's nodes that changed after lastWrappingTime,
     * or of all nodes when it is 0, together with the wrapping time to pass on the next call. When
     * actions are given, each reported node also carries the actions the current user can perform
     * on it.
     */
    public ApprovalStateInfo getApprovalStates(String applicationId, String []actions, long lastWrappingTime, boolean keepSessionActive) throws Throwable {
        setLoggerNDC("getApprovalStates");
        PMPSVCSession pmpsvcSession = getSession(keepSessionActive);
        try {
            startLongRequest(pmpsvcSession);
            long wrappingTime = lastWrappingTime;
            ArrayList<ApprovalState> nodeStates = new ArrayList<ApprovalState>();
            try {
                CCLCheck.validString(applicationId);
            } catch(Exception ex) {
                if (_logger.isInfoEnabled()) _logger.info("getApprovalStates called with an invalid parameter");
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = appManager.getApplicationModel();
            if(appDefinition == null) {
                if (_logger.isInfoEnabled()) _logger.info("getApprovalStates called with an invalid application identifier - " + applicationId);
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            boolean bAdminRelease = false;
            if(actions != null) {
                for(String strAction : actions) {
                    // Any action named adminRelease, in any letter case, turns on admin release
                    // for the whole call; other action names only matter through their count.
                    if(strAction.equalsIgnoreCase("adminRelease")) {
                        bAdminRelease = true;
                    }
                }
            }
            DateFormat dtFmt = pmpsvcSession.getDateFormatter();
            Date dtLastCheck = null;
            if(lastWrappingTime == 0) {
                dtLastCheck = new Date(lastWrappingTime);
            } else {
                // Stepping back one millisecond makes the before() tests below also match a change
                // stamped exactly at the previous wrapping time, e.g. last=1000 gives a cutoff of
                // 999, so a change at 1000 is reported again rather than lost.
                dtLastCheck = new Date(lastWrappingTime - 1);
            }
            ChildScanInfo childScanInfo = null;
            // Node map building and the per-node scan run under the application lock so that
            // concurrent requests on the same session do not see or rebuild the node map halfway.
            synchronized (pmpsvcSession.getApplicationSyncObject()) {
                WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType());
                try {
                    // Passing true on the first call (lastWrappingTime 0) lets the session rebuild
                    // its node map instead of reusing the cached one.
                    NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId, lastWrappingTime == 0, workflowHandler);
                    Map<String, WorkflowNodeInfo> workflowNodeInfoMap = getWorkflowNodeInfoMap(applicationId, pmpsvcSession, workflowHandler, nodeMap);
                    final List<ApprovalNode>nodes = new ArrayList<ApprovalNode>(nodeMap.values());
                    for(ApprovalNode approvalNode : nodes) {
                        String nodeId = approvalNode.getId();
                        WorkflowNodeInfo workflowNodeInfo = workflowNodeInfoMap.get(nodeId);
                        // A cached approval node with no matching workflow entry means the session
                        // hierarchy is stale; the cached nodes are dropped so the next call
                        // rebuilds them, and APPROVAL_UPDATED tells the client to retry.
                        if(workflowNodeInfo == null) {
                            _logger.error("Could not find workflow node for the approval node: " + approvalNode.getId());
                            pmpsvcSession.clearApplicationNodes(applicationId);
                            throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, pmpsvcSession.getProductLocale());
                        }
                        String currentOwner = workflowNodeInfo.getCurrentOwner();
                        String currentOwnerId = workflowNodeInfo.getCurrentOwnerId();
                        if (_logger.isDebugEnabled()) {
                        	_logger.debug("Current Owner: "+currentOwner+" of node: "+nodeId);
                        	_logger.debug("User Name: "+pmpsvcSession.getUserName());
                        	_logger.debug("Current Owner Id: "+currentOwnerId+" of node: "+nodeId);
                        	_logger.debug("User Id: "+pmpsvcSession.getUserId());
                        }
                        // Ownership is matched on user id ignoring case; a null owner id from the
                        // workflow info would throw here.
                        boolean isOwner = pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId)==0;
                        if(FPMConfig.getSecurityMode() == SecurityMode.CAM){
                        	// In CAM security mode the owner's display name is re-resolved only
                        	// when the caller is the owner; otherwise the name stored on the
                        	// workflow node is reported unchanged.
                        	if (isOwner){
                        		currentOwner = PMPServiceUtil.getUserName(pmpsvcSession, workflowHandler, currentOwnerId, currentOwner);
                        	}
                        }
                        String takeOwnershipNode = workflowNodeInfo.getTakeOwnershipNode();
                        String strStateChangeDate = workflowNodeInfo.getStateChangeDate();
                        // An empty date string means the event never happened and maps to epoch 0,
                        // which never passes the before() test; a non-empty value must be a
                        // decimal millisecond count or parseLong throws and the call fails as
                        // TM1_ERROR.
                        Date dtStateChangeDate = new Date(strStateChangeDate.length() > 0 ? Long.parseLong(strStateChangeDate) : 0);
                        String strDataChangeDate = workflowNodeInfo.getDataChangeDate();
                        Date dtDataChangeDate = new Date(strDataChangeDate.length() > 0 ? Long.parseLong(strDataChangeDate) : 0);
                        String strStartEditingDate = workflowNodeInfo.getStartEditingDate();
                        Date dtStartEditingDate = new Date(strStartEditingDate.length() > 0 ? Long.parseLong(strStartEditingDate) : 0);
                        String strParentStateChangeDate = workflowNodeInfo.getParentStateChangeDate();
                        Date dtParentStateChangeDate = new Date(strParentStateChangeDate.length() > 0 ? Long.parseLong(strParentStateChangeDate) : 0);
                        // Only report nodes that changed since the last check (or all on the first call)
                        if(lastWrappingTime == 0 || 
                           dtLastCheck.before(dtStateChangeDate) || 
                           dtLastCheck.before(dtDataChangeDate) || 
                           dtLastCheck.before(dtStartEditingDate) || 
                           dtLastCheck.before(dtParentStateChangeDate)) {
                            // The new wrapping time is the latest timestamp of any reported node,
                            // never less than the value passed in; the caller hands it back on the
                            // next call as lastWrappingTime.
                            wrappingTime = Math.max(wrappingTime, dtStateChangeDate.getTime());
                            wrappingTime = Math.max(wrappingTime, dtDataChangeDate.getTime());
                            wrappingTime = Math.max(wrappingTime, dtStartEditingDate.getTime());
                            wrappingTime = Math.max(wrappingTime, dtParentStateChangeDate.getTime());
                            final PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(workflowNodeInfo.getState(), approvalNode.isLeaf());
                            boolean nowActions[] = null;
                            // Available actions and the child scan are computed only when the
                            // caller asked for actions, since the leaf scan walks the node's
                            // subtree for each reported node.
                            if(actions != null && actions.length > 0) {
                                childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
                                scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo, false);
                                boolean parentLocked = workflowNodeInfo.getParentLocked();
                                nowActions = getNowActions(appDefinition.getType(),
                                                           planningNodeState,
                                                           parentLocked,
                                                           isOwner,
                                                           approvalNode,
                                                           workflowNodeInfo,
                                                           childScanInfo,
                                                           bAdminRelease,
                                                           pmpsvcSession.canOfflineNodes(applicationId, workflowHandler));
                                // For a parent node the take-ownership target comes from the child
                                // scan; when one exists the reported owner becomes the current
                                // user.
                                if(!approvalNode.isLeaf()) {
                                    takeOwnershipNode = childScanInfo.getOwnershipNodeId();
                                    if(takeOwnershipNode.length() != 0) {
                                    	if(FPMConfig.getSecurityMode() == SecurityMode.CAM) {
                                    		currentOwner = pmpsvcSession.getApplication(appDefinition.getServerName()).getWorkspace().getModelSecurity().getCurrentUser().getUserName();
                                    	} else {
                                    		currentOwner = pmpsvcSession.getUserName();
                                    	}
                                    }
                                }
                            }
                            nodeStates.add(new ApprovalState(approvalNode.getId(),
                                                             workflowNodeInfo.getViewed(),
                                                             workflowNodeInfo.getSaved(),
                                                             workflowNodeInfo.getReviewed(),
                                                             workflowNodeInfo.getBeingEdited(),
                                                             workflowNodeInfo.getOffline(),
                                                             isOwner,
                                                             currentOwner,
                                                             takeOwnershipNode,
                                                             planningNodeState == null ? "" : planningNodeState.getStateName(),
                                                             workflowNodeInfo.getStateChangeUser(),
                                                             dtStateChangeDate.getTime(),
                                                             strStateChangeDate.length() == 0 ? "" : dtFmt.format(dtStateChangeDate),
                                                             workflowNodeInfo.getDataChangeUser(),
                                                             dtDataChangeDate.getTime(),
                                                             strDataChangeDate.length() == 0 ? "" : dtFmt.format(dtDataChangeDate),
                                                             workflowNodeInfo.getOwners(),
                                                             workflowNodeInfo.getReviewers(),
                                                             nowActions));
                        }
                    }
                } catch(PMPSVCException ex) {
                    throw ex;
                } catch(Exception ex) {
                    _logger.error("Approval states retrieval exception raised.", ex);
                    throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
                }
            }
            // A returned wrapping time of 0 would make the next call look like a first call;
            // bumping it to 1 keeps later calls incremental even when no node has any timestamp.
            if(wrappingTime == 0) {
                wrappingTime++;
            }
            if (_logger.isInfoEnabled()) _logger.info("getApprovalStates returning " + nodeStates.size() + " nodes.");
            return new ApprovalStateInfo(nodeStates.toArray(new ApprovalState[0]), wrappingTime);
        } catch(FPMSVCException ex) {
            throw ex;
        } catch(PMPSVCException ex) {
            throw ex;
        } catch(Exception ex) {
            _logger.error("getApprovalStates exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch(Throwable ex) {
            _logger.error("getApprovalStates error", ex);
            throw ex;
        } finally {
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

    /**
     * Fetches the workflow details for every node in the map. A server report of APPROVAL_UPDATED
     * means the session's hierarchy no longer matches the server, so the cached nodes are cleared
     * before the error is turned into a service exception; other server errors are rethrown
     * unchanged.
     */
    private Map<String, WorkflowNodeInfo> getWorkflowNodeInfoMap(String applicationId, PMPSVCSession pmpsvcSession,
            WorkflowHandler workflowHandler, NodeMap nodeMap) throws PMPSVCException, PMPTM1Exception {
        Map<String, WorkflowNodeInfo> workflowNodeInfoMap = null;
        try {
        	workflowNodeInfoMap = workflowHandler.getWorkflowNodeInfoMap(applicationId, nodeMap);
        	return workflowNodeInfoMap;
        } catch(PMPTM1Exception ex){
            if (ex.getErrorCode().equalsIgnoreCase(PlanningServiceExceptionCode.APPROVAL_UPDATED.name())) {
                _logger.error("Session Approval hierarchy is out sync with server data, for application: " + applicationId);
                pmpsvcSession.clearApplicationNodes(applicationId);
                throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, pmpsvcSession.getProductLocale());
            } else {
                throw ex;
            }
        }
    }
}
