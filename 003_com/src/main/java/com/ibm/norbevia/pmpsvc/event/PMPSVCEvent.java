package com.ibm.norbevia.pmpsvc.event;

import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.TM1Object;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEventHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * This class represents a new event for a planning service process.
 */
public class PMPSVCEvent implements IPlanningServiceEvent {
  private PMPSVCSession session;
  private AppDefinition appDefinition;
  private ApprovalNode approvalNode;
  private WorkflowNodeInfo nodeInfo;
  private WorkflowHandler workflowHandler;
  private EventType type;
  private boolean beforeEvent;
  private boolean appEvent;
  private String eventId = UUID.randomUUID().toString();
  private String applicationId;
  private String nodeId;
  private String exceptionText;
  private boolean errorException;

  /**
   * Planning Service Event
   * @param session - pmpsvc session
   * @param appDefinition - application definition.
   * @param approvalNode - approval node.
   * @param nodeInfo - node information.
   * @param workflowHandler - workflow handler.
   * @param action - action leading to the event.
   * @param applicationId - application id.
   * @param nodeId - node id or null if not a node event.
   */
  public PMPSVCEvent(PMPSVCSession session, AppDefinition appDefinition,
                     ApprovalNode approvalNode, WorkflowNodeInfo nodeInfo,
                     WorkflowHandler workflowHandler, String action,
                     String applicationId, String nodeId) {
    // The node info passed in is ignored here; it is only set through setNodeInfo or fetched
    // lazily by retrieveNodeInfo on first use.
    this.session = session;
    this.approvalNode = approvalNode;
    this.appDefinition = appDefinition;
    this.workflowHandler = workflowHandler;
    // The action must match an EventType constant name exactly, otherwise valueOf throws
    // IllegalArgumentException and no event is built.
    this.type = EventType.valueOf(action);
    // Application-level events have no approval node, so node accessors test this flag before
    // touching approvalNode.
    this.appEvent =  type == EventType.DeployApplication ||
                     type == EventType.ActivateApplication ||
                     type == EventType.DeactivateApplication ||
                     type == EventType.SecuredApplication ||
                     type == EventType.DeleteApplication ||
                     type == EventType.RedeployApplication ||
                     type == EventType.ResetApplication;
    this.applicationId = applicationId;
    this.nodeId = nodeId;
  }
  
  /**
   * Set the workflow handler attribute.
   * @param workflowHandler the workflow handler.
   */
  public void setWorkflowHandler(WorkflowHandler workflowHandler) {
    this.workflowHandler = workflowHandler;
  }
  
  /**
   * Set the node information data.
   * @param nodeInfo the node information
   */
  public void setNodeInfo(WorkflowNodeInfo nodeInfo) {
    this.nodeInfo = nodeInfo;
  }

  /**
   * @return the event type
   */
  @Override
  public EventType getType() {
    return type;
  }

  /**
   * @return the product locale
   */
  @Override
  public Locale getLocale() {
    return session.getProductLocale();
  }

  /**
   * @return true if this is a before event
   */
  @Override
  public boolean isBeforeEvent() {
    return beforeEvent;
  }

  /**
   * Check if user is administrator
   * @return - true if user is administrator
   */
  @Override
  public boolean isAdminUser() {
    return session.isAdmin(false);
    
  }

  /**
   * @return true if node is a leaf
   */
  @Override
  public boolean isNodeLeaf() {
    // Application events always report a non-leaf; for other events approvalNode must be non-null
    // or this throws.
    return appEvent ? false : approvalNode.isLeaf();
  }

  /**
   * @return the event id
   */
  @Override
  public String getEventId() {
    return eventId;
  }

  /**
   * @return the application id
   */
  @Override
  public String getApplicationId() {
    return applicationId;
  }

  /**
   * @return the node id. Null if not a node event.
   */
  @Override
  public String getNodeId() {
    return nodeId;
  }

  /**
   * @return the user id for this event
   */
  @Override
  public String getUserId() {
    return session.getUserId();
  }

  /**
   * @return the node owner id
   * @throws PlanningServiceException for any tm1 or planning service error
   */
  @Override
  public String getOwnerId() throws PlanningServiceException {
    try {
      // For application events owner info only exists on NO_HIERARCHY applications, whose central
      // state stands in for a node.
      if (appEvent && appDefinition.getType() != ApplicationType.NO_HIERARCHY) {
        return null;
      }
      retrieveNodeInfo();
      // An empty string, not null, signals that node info could not be loaded because no workflow
      // handler is set.
      return nodeInfo == null ? "" : nodeInfo.getCurrentOwnerId(); //$NON-NLS-1$
    } catch (PMPSVCException ex) {
      throw new PlanningServiceException(ex, ex.getExceptionCode());
    }
  }

  /**
   * @return the node name
   */
  @Override
  public String getNodeName() {
    return approvalNode == null ? "" : approvalNode.getName(); //$NON-NLS-1$
  }

  /**
   * @return the application name
   */
  @Override
  public String getApplicationName() {
    LocalizableString appName = appDefinition.getApplicationName();
    return appName.getStringForLocale(session.getContentLocale());
  }

  /**
   * @return the node state
   * @throws PlanningServiceException for any tm1 or planning service error
   */
  @Override
  public String getNodeState() throws PlanningServiceException {
    try {
      if (appEvent) {return "";} //$NON-NLS-1$
      retrieveNodeInfo();
      if (nodeInfo == null) {return "";} //$NON-NLS-1$
      // Without an approval node the state is looked up as for a leaf.
      boolean isLeaf = approvalNode == null ? true : approvalNode.isLeaf();
      PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(nodeInfo.getState(), isLeaf);
      return planningNodeState.getStateName();
    } catch (PMPSVCException ex) {
      throw new PlanningServiceException(ex, ex.getExceptionCode());
    }
  }

  /**
   * Get the state of the parent node
   * @return the state of the parent node
   * @throws PlanningServiceException for any tm1 or planning service error
   */
  @Override
  public String getParentState() throws PlanningServiceException {
    try {
      if (appEvent) {return "";} //$NON-NLS-1$
      retrieveNodeInfo();
      if (nodeInfo == null) {return "";} //$NON-NLS-1$
      // As in getNodeState, without an approval node the state is looked up as for a leaf.
      boolean isLeaf = approvalNode == null ? true : approvalNode.isLeaf();
      PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(nodeInfo.getParentState(), isLeaf);
      return planningNodeState.getStateName();
    } catch (PMPSVCException ex) {
      throw new PlanningServiceException(ex, ex.getExceptionCode());
    }
  }

  /**
   * @param userList - true if the caller wants the user
   * list (only for the admin) or false if the group list is required.
   * @return the node reviewers
   * @throws PlanningServiceException for any tm1 or planning service error
   */
  @Override
  //Configured reviewers, if any. 
  //If there are no reviewers, the reviewers should not be populated.
  
  public String[] getReviewers(boolean userList) throws PlanningServiceException {
    try {
      String[] reviewers = null;
      try {
        if (appEvent) {
          if (workflowHandler != null && appDefinition.getType() == ApplicationType.WORKFLOW) {
            // Only WORKFLOW applications have reviewers at application level; every other case
            // yields an empty array, never null.
            reviewers = workflowHandler.listReviewers(applicationId).toArray(new String[0]);
          } else {
            reviewers = new ArrayList<String>().toArray(new String[0]);
          }
          
        } else {
          retrieveNodeInfo();
          if (nodeInfo == null) {
            reviewers = new ArrayList<String>().toArray(new String[0]);
          } else {
            reviewers = nodeInfo.getReviewers(); //Returns groups reconciled 
          }
        }
        
      } catch (PMPTM1Exception ex) {
        // TM1 errors are converted to a service exception in the product locale, then wrapped
        // again below as a PlanningServiceException.
        throw ex.createPMPSVCException(session.getProductLocale());
      }
      
      if (!userList) {
        return reviewers;
      }
      // Expanding groups into users only happens for admins; others get an empty array rather than
      // the group list.
      return retrieveUsers(reviewers);
    } catch (PMPSVCException ex) {
      throw new PlanningServiceException(ex, ex.getExceptionCode());
    }
  }

  /**
   * @param userList - true if the caller wants the user
   * list (only for the admin) or false if the group list is required.
   * @return the node owners
   * @throws PlanningServiceException for any tm1 or planning service error
   */
  @Override
  //Configured owners, if any. 
  //If there are no owners, the owners should not be populated.
  public String[] getOwners(boolean userList) throws PlanningServiceException {
    try {
      String[] owners = null;
      try {
        // The owner branch keys on nodeId rather than appEvent, so a node event without a node id
        // is treated as application-wide.
        if (nodeId == null) {
          if (workflowHandler == null) { 
              
            owners = new ArrayList<String>().toArray(new String[0]);
            
          }else if (appDefinition.getType() == ApplicationType.NO_HIERARCHY) { 
            
              // NO_HIERARCHY applications take their owners from the application's group list
              // instead of the owner list.
              owners = workflowHandler.listGroups(applicationId).toArray(new String[0]);
          } else {
            owners = workflowHandler.listOwners(applicationId).toArray(new String[0]);
          }
        } else {
          retrieveNodeInfo(); 
          if (nodeInfo == null) {
            owners = new ArrayList<String>().toArray(new String[0]);
          } else {
            owners = nodeInfo.getOwners();
          }
        }
      } catch (PMPTM1Exception ex) {
        throw ex.createPMPSVCException(session.getProductLocale());
      }
      
      if (!userList) {
        return owners;
      }
      return retrieveUsers(owners);
    } catch (PMPSVCException ex) {
      throw new PlanningServiceException(ex, ex.getExceptionCode());
    }
  }

  /**
   * @param userList - true if the caller wants the user
   * list (only for the admin) or false if the group list is required.
   * @return the node viewers
   * @throws PlanningServiceException for any tm1 or planning service error
   */
  @Override
  public String[] getViewers(boolean userList) throws PlanningServiceException {
    try {
      String[] viewers = null;
      try {
        if (nodeId == null) {
          if (workflowHandler == null) {
            viewers = new ArrayList<String>().toArray(new String[0]);
          } else {
            viewers = workflowHandler.listGroups(applicationId).toArray(new String[0]);
          }
        } else {
          if (workflowHandler == null) {
            viewers = new ArrayList<String>().toArray(new String[0]);
          } else {
            // Node viewers come straight from the handler and bypass retrieveNodeInfo and any
            // cached node info.
            viewers = workflowHandler.listViewGroups(nodeId);
          }
        }
        
      } catch (PMPTM1Exception ex) {
        throw ex.createPMPSVCException(session.getProductLocale());
      }
      
      if (!userList) {
        return viewers;
      }
      return retrieveUsers(viewers);
    } catch (PMPSVCException ex) {
      throw new PlanningServiceException(ex, ex.getExceptionCode());
    }
  }

  /**
   * Retrieve the list of user in a group.
   * @param groups - group list might contain both group or users.
   * @return the user list
   */
  private String[] retrieveUsers(String[] groups) {
    List<String> users = new ArrayList<String>();
    
    // A non-admin always gets an empty list, whatever groups are passed in.
    if (isAdminUser()) {
      try {
        // Entries may be groups or users; each is expanded and duplicate user ids are dropped,
        // keeping first-seen order.
        for (String group:groups) {
          List<TM1Object> groupUsers = GroupsUtil.findUsersInfoInGroup(session.getApplication(null), group);
          for (TM1Object user:groupUsers) {
            if (!users.contains(user.getId())) {
              users.add(user.getId());
            }
          }
        }
      } catch (FPMSVCException ex) {
        // lets not throw the exception but just return the list by now.
      }
    }
    return users.toArray(new String[0]);
  }

  /**
   * This call is only available on a before event, otherwise the call will be ignored.
   * Set the exception to stop the current event flow.
   * The default exception type is an error.
   * @param exceptionText exception text
   * @return true if the exception is accepted otherwise the event already processed
   * and the exception will be just ignored.
   */
  @Override
  public boolean setException(String exceptionText) {
    return setException(true, exceptionText);
  }
  
  /**
   * This call is only available on a before event, otherwise the call will be ignored.
   * Set the exception to stop the current event flow.
   * @param errorException indicate whether is an error or warning exception. Comes
   * from the caller script, like a TurboIntegrator process.
   * @param exceptionText exception text.
   * @return true if the exception is accepted otherwise the event already processed
   * and the exception will be just ignored.
   */
  @Override
  public boolean setException(boolean errorException, String exceptionText) {
    // Only a before event can veto; after the action has run the request is refused and false is
    // returned.
    if (beforeEvent) {
      this.exceptionText = exceptionText;
      this.errorException = errorException;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Retrieve the node information only if needed.
   * @throws PMPSVCException for any tm1 or planning service error.
   */
  private void retrieveNodeInfo() throws PMPSVCException {
    // Fetched at most once; a preset nodeInfo is never refreshed, and with no handler nodeInfo
    // stays null.
    if (nodeInfo == null && workflowHandler != null) {
      try {
        // Without a node id the application's central state is used as the node info.
        if (nodeId == null) {
          nodeInfo = workflowHandler.getCentralApplicationState(applicationId);
        } else {
          nodeInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
        }
      } catch (PMPTM1Exception ex) {
        throw ex.createPMPSVCException(session.getProductLocale());
      }
    }
  }

  /**
   * Execute the event.
   * @param beforeEvent true if this is a before event or false otherwise
   * @throws PMPSVCException for exceptions generated in the event handler.
   */
  public void execute(boolean beforeEvent) throws PMPSVCException {
    List<IPlanningServiceEventHandler> handlers = PMPSVCConfig.getEventHandlers();
    // beforeEvent is only updated when handlers exist; with none, the flag keeps its previous
    // value.
    if (handlers.size() > 0) {
      this.beforeEvent = beforeEvent;
      for (IPlanningServiceEventHandler handler:PMPSVCConfig.getEventHandlers()) {
        handler.execute(this);
        // The first handler that sets an exception stops the loop, so later handlers do not run
        // for this event.
        if (exceptionText != null) {
          // The error flag picks between the error and warning codes; both are thrown and abort
          // the caller's flow.
          throw new PMPSVCException(errorException ? PlanningServiceExceptionCode.TI_CUSTOM_TI_ERROR
              : PlanningServiceExceptionCode.TI_CUSTOM_TI_WARNING, exceptionText);
        }
      }
    }
  }

}
