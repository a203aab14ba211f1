// Stand-in for the planning service's event API for event handlers (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

import java.util.Locale;

public interface IPlanningServiceEvent {
    enum EventType { DeployApplication, RedeployApplication, DeleteApplication, ResetApplication, ActivateApplication,
        DeactivateApplication, SecuredApplication, AnnotateNode, EnterNode, LeaveNode, OwnNode, SaveNode, SubmitNode,
        SubmitLeafChildren, RejectNode, ReleaseNode, OfflineNode, OnlineNode }

    EventType getType();

    Locale getLocale();

    boolean isBeforeEvent();

    boolean isAdminUser();

    boolean isNodeLeaf();

    String getEventId();

    String getApplicationId();

    String getNodeId();

    String getUserId();

    String getOwnerId() throws PlanningServiceException;

    String getNodeName();

    String getApplicationName();

    String getNodeState() throws PlanningServiceException;

    String getParentState() throws PlanningServiceException;

    String[] getReviewers(boolean userList) throws PlanningServiceException;

    String[] getOwners(boolean userList) throws PlanningServiceException;

    String[] getViewers(boolean userList) throws PlanningServiceException;

    boolean setException(String exceptionText);

    boolean setException(boolean errorException, String exceptionText);
}
