package com.ibm.norbevia.pmpsvc.handler.notification;

import com.norbevia.planning.data.client.Group;
import com.ibm.norbevia.application.admin.ContextInfo;
import com.ibm.norbevia.application.admin.ContextParameter;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.application.admin.NotificationInformationUtil;
import com.ibm.norbevia.application.admin.RecipientType;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.json.java.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base for building runtime notifications from a RuntimeParameters bundle. Both build methods
 * return null instead of throwing when there is nothing to send, so callers must treat null as
 * "skip this notification", not as an error.
 */
public abstract class NotificationData
{
    /**
     * Create context info for action notification
     * 
     * @param runtimeParams
     *            : current session info and action parameters
     */
    protected ContextInfo getActionNotificationContextInfo(RuntimeParameters runtimeParams) throws PMPSVCException,
            UnsupportedEncodingException
    {

        // All values are read up front; none are checked for null here, so a missing name or state
        // is passed on to the context as null.
        String nodeName = runtimeParams.getNodeNM();
        String applicationId = runtimeParams.getAppID();
        String appName = runtimeParams.getAppName();
        String currentUserName = runtimeParams.getCurrentUserNM();
        String notifType = runtimeParams.getNotifType();
        String nodeStateStr = runtimeParams.getNodeStateStr();
        String appLinkName = runtimeParams.getAppLinkName();

        String currentOwnerIdBeforeAction = runtimeParams.getCurrentOwnerID();
        String owners[] = runtimeParams.getOwners();
        String reviewers[] = runtimeParams.getReviewers();
        String viewers[] = runtimeParams.getViewers();

        // if all recipients are empty then don't send notifications
        if (!validateRecipientLists(currentOwnerIdBeforeAction, owners, reviewers, viewers))
            return null;

        // The context is created only after the recipient check, so an action with no recipients
        // costs nothing beyond the reads above.
        ContextInfo contextInfo = new ContextInfo();

        // Creating context info for action notification
        contextInfo.addContextParam(ContextParameter.APPLICATION_NAME, appName);
        // The notification type is stored as the action name, so whatever string the caller set as
        // notifType is what the message template sees.
        contextInfo.addContextParam(ContextParameter.ACTION_NAME, notifType);
        // The current user, not the owner ID read above, fills CURRENT_OWNER; the owner before the
        // action is used only as a recipient.
        contextInfo.addContextParam(ContextParameter.CURRENT_OWNER, currentUserName);
        contextInfo.addContextParam(ContextParameter.CURRENT_NODE, nodeName);
        contextInfo.addContextParam(ContextParameter.CURRENT_STATE, nodeStateStr);

        // hyperlink to application
        String appLink = FPMConfig.getExternalServicePort() + FPMConfig.getContextPath()
                + "/pmpjs/workflow/workflow.jsp?portal=1&aid="
                + URLEncoder.encode(applicationId, "UTF-8");

        // The link is the external port, then the context path, then the fixed page path. The
        // application ID is URL-encoded as UTF-8, so an ID such as "a b" becomes "aid=a+b". A null
        // application ID makes URLEncoder throw, and that exception reaches the caller of this
        // method.
        contextInfo.addContextParam(ContextParameter.APPLICATION_LINK, appLink);
        contextInfo.addContextParam(ContextParameter.APPLICATION_LINK_NAME, appLinkName);

        contextInfo.addRecipientType(RecipientType.OWNERS, owners);
        contextInfo.addRecipientType(RecipientType.REVIEWERS, reviewers);
        contextInfo.addRecipientType(RecipientType.VIEWERS, viewers);
        // The owner before the action is always added as a one-element array, even when it is null
        // and other lists are present, so the array may hold a single null entry.
        contextInfo.addRecipientType(RecipientType.CURRENT_OWNER, new String[] { currentOwnerIdBeforeAction });

        return contextInfo;
    }

    /**
     * Create context info for custom application notification
     * 
     * @param runtimeParams
     *            : current session info and action parameters
     */
    protected ContextInfo getAppNotificationContextInfo(RuntimeParameters runtimeParams) throws PMPSVCException
    {
        // Unlike the action variant, this context carries only the application name and
        // recipients, with no node, state or link parameters.
        ContextInfo contextInfo = new ContextInfo();
        try
        {
            String appName = runtimeParams.getAppName();
            contextInfo.addContextParam(ContextParameter.APPLICATION_NAME, appName);

            String currentOwnerIdBeforeAction = runtimeParams.getCurrentOwnerID();
            String owners[] = runtimeParams.getOwners();
            String reviewers[] = runtimeParams.getReviewers();
            String viewers[] = runtimeParams.getViewers();

            // if all recipients are empty then don't send notifications
            if (!validateRecipientLists(currentOwnerIdBeforeAction, owners, reviewers, viewers))
                return null;

            contextInfo.addRecipientType(RecipientType.OWNERS, owners);
            contextInfo.addRecipientType(RecipientType.REVIEWERS, reviewers);
            contextInfo.addRecipientType(RecipientType.VIEWERS, viewers);
            contextInfo.addRecipientType(RecipientType.CURRENT_OWNER, new String[] { currentOwnerIdBeforeAction });
        }
        catch (Exception e)
        {
            // Every failure, including unchecked exceptions, is wrapped as NOTIF_COMPOSE_ERROR in
            // the product locale.
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_COMPOSE_ERROR, runtimeParams.getProdLocale(), e);
        }
        return contextInfo;
    }

    /**
     * Returns false only when all four sources are absent: a null owner ID and each list null or
     * of length zero. A single non-null owner ID, even one with no lists, is enough to send.
     */
    private boolean validateRecipientLists(String currentOwnerIdBeforeAction, String owners[], String reviewers[], String viewers[])
    {
        if (currentOwnerIdBeforeAction == null && (owners == null || owners.length == 0) && (reviewers == null || reviewers.length == 0)
                && (viewers == null || viewers.length == 0))
            return false;
        else
            return true;
    }

    /**
     * Build a NotificationInformation with: To and Cc are taken from the notification JSON; recipientTypes, ContextInfo and Locale are built by server.
     * 
     * @param runtimeParams
     *            : current session info and action parameters
     * @param workflowHandler
     *            : object with context info
     * @return NotificationInformation: notification bean
     */
    public NotificationInformation buildAppNotificationInfo(RuntimeParameters runtimeParams, WorkflowHandler workflowHandler) throws PMPSVCException
    {
        // Uses the To, Cc, subject and body sent in the JSON instead of a stored notification
        // template, so recipients come from the client.
        NotificationInformation updatedNotification = null;
        try
        {
            JSONObject notification = runtimeParams.getNotificationJSON();
            // No JSON means no custom notification, and null is returned without an error.
            if (notification == null)
                return null;

            // build context info for notification
            ContextInfo contextInfo = getAppNotificationContextInfo(runtimeParams);

            if (contextInfo == null)
                return null;

            // The casts assume each key is absent or holds a string. A value of any other type
            // throws ClassCastException, which is rethrown below as NOTIF_COMPOSE_ERROR.
            updatedNotification = NotificationInformationUtil.buildRunTimeNotificationInfo((String) notification.get("to"),
                    (String) notification.get("cc"), (String) notification.get("subject"), (String) notification.get("body"), contextInfo);
        }
        catch (Exception e)
        {
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_COMPOSE_ERROR, runtimeParams.getProdLocale(), e);
        }

        return updatedNotification;
    }

    /**
     * Build a NotificationInformation object: :To and Cc are calculated by server; recipientTypes, ContextInfo and Locale are built by server;
     * NotificationInformationUtil is used to build runtime NotificationInformation and message;
     * 
     * @param runtimeParams
     *            : current session info and action parameters
     * @param workflowHandler
     *            : object with context info
     * @return NotificationInformation: notification bean
     * @throws PMPSVCException
     */
    public NotificationInformation buildActionNotificationInfo(RuntimeParameters runtimeParams, WorkflowHandler workflowHandler) throws PMPSVCException
    {
        // Starts from the stored notification and fills it using the context and the context
        // locale. Recipients come from the context, not from the caller.
        NotificationInformation updatedNotification = null;
        try
        {
            NotificationInformation notification = runtimeParams.getNotification();
            if (notification == null)
                return null;

            // build context info for notification
            ContextInfo contextInfo = getActionNotificationContextInfo(runtimeParams);
            if (contextInfo == null)
                return null;
            // context locale
            java.util.Locale contLocale = runtimeParams.getContLocale();

            // Message text is localised with the context locale, while errors use the product
            // locale.
            updatedNotification = NotificationInformationUtil.buildRunTimeNotificationInfo(notification, contextInfo, contLocale);
        }
        catch (Exception e)
        {
            throw new PMPSVCException(PlanningServiceExceptionCode.NOTIF_COMPOSE_ERROR, runtimeParams.getProdLocale(), e);
        }

        return updatedNotification;
    }

    /**
     * Get IDs of groups in rigts map and collect them to ID array.
     * 
     * @param allGroupsInfo
     *            : array with all groups info
     * @param groupsMap
     *            : map with groups that have rights
     * @param right
     *            : right key in the map
     */
    public static String[] getRigtsGroupIDs(Group[] allGroupsInfo, Map<Rights, Map<String, List<String>>> groupsMap, Rights right)
    {
        String[] groupIDs = null;
        // A right missing from the map yields null, not an empty array, so callers must handle
        // both.
        Map<String, List<String>> groupMap = groupsMap.get(right);
        if (groupMap != null)
        {
            Collection<List<String>> groupsList = groupMap.values();
            ArrayList<String> idsList = new ArrayList<String>();

            // Names from every inner list are resolved to IDs. Names that match no group are
            // dropped, and repeated IDs are kept once in first-seen order. The contains check
            // makes this quadratic in the number of IDs.
            for (List<String> list : groupsList)
            {
                for (String item : list)
                {
                    String id = getGroupCAMID(allGroupsInfo, item);
                    if (id != null && !idsList.contains(id))
                        idsList.add(id);
                }
            }
            // collect IDs to String array
            groupIDs = idsList.toArray(new String[idsList.size()]);
        }
        return groupIDs;
    }

    /**
     * Matches a display name case-insensitively and returns the first matching group's ID, or null
     * if none match or either input is null.
     */
    private static String getGroupCAMID(Group[] allGroupsInfo, String groupNM)
    {
        String id = null;

        if (allGroupsInfo == null || groupNM == null)
            return null;

        for (Group gr : allGroupsInfo)
        {
            if (groupNM.equalsIgnoreCase(gr.getDisplayName()))
            {
                id = gr.getId();
                break;
            }
        }
        return id;
    }
}
