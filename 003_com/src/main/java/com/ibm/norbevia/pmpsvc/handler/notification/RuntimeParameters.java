package com.ibm.norbevia.pmpsvc.handler.notification;

import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.json.java.JSONObject;

import java.util.Locale;

/**
 * Class with all runtime params, sesion info and context info, used to build runtime notification.
 * 
 */
public class RuntimeParameters
{

    // workflow params
    private String appID = null;
    /**
     * The context locale is used to localise notification text.
     */
    private Locale contLocale = null;
    /**
     * The product locale is used only when composing error exceptions.
     */
    private Locale prodLocale = null;
    private String currentUserNM = null;
    /**
     * Kept here for callers; the notification builders never read it.
     */
    private String credentials = null;
    /**
     * Used as the APPLICATION_NAME context parameter.
     */
    private String appName = null;

    // notification from event
    private JSONObject notificationJSON = null;

    // notification params
    private String nodeID = null;
    private String nodeNM = null;
    private String notifType = null;
    /**
     * The stored notification template for action notifications. If it is null, no action
     * notification is built.
     */
    private NotificationInformation notification = null;
    private String nodeStateStr = null;
    private String appLinkName = null;

    /**
     * This is the owner before the action. It is added as the CURRENT_OWNER recipient, and a
     * non-null value alone lets a notification be sent.
     */
    private String currentOwnerID = null;
    /**
     * The recipient arrays are stored and returned as given, with no copy, so later changes by the
     * caller show through. Null and empty arrays are both treated as "no recipients".
     */
    private String owners[] = null;
    private String reviewers[] = null;
    private String viewers[] = null;

    /**
     * @return the appID
     */
    public String getAppID()
    {
        return appID;
    }

    /**
     * @param appID
     *            the appID to set
     */
    public void setAppID(String appID)
    {
        this.appID = appID;
    }

    /**
     * @return the contLocale
     */
    public Locale getContLocale()
    {
        return contLocale;
    }

    /**
     * @param contLocale
     *            the contLocale to set
     */
    public void setContLocale(Locale contLocale)
    {
        this.contLocale = contLocale;
    }

    /**
     * @return the prodLocale
     */
    public Locale getProdLocale()
    {
        return prodLocale;
    }

    /**
     * @param prodLocale
     *            the prodLocal to set
     */
    public void setProdLocale(Locale prodLocale)
    {
        this.prodLocale = prodLocale;
    }

    /**
     * @return the currentUserNM
     */
    public String getCurrentUserNM()
    {
        return currentUserNM;
    }

    /**
     * @param currentUserNM
     *            the currentUserNM to set
     */
    public void setCurrentUserNM(String currentUserNM)
    {
        this.currentUserNM = currentUserNM;
    }

    /**
     * @return the credentials
     */
    public String getCredentials()
    {
        return credentials;
    }

    /**
     * @param credentials
     *            the credentials to set
     */
    public void setCredentials(String credentials)
    {
        this.credentials = credentials;
    }

    /**
     * @return the appName
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * @param appName
     *            the appName to set
     */
    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    /**
     * @return the notificationJson
     */
    public JSONObject getNotificationJSON()
    {
        return notificationJSON;
    }

    /**
     * @param notificationJson
     *            the notificationJSON to set
     */
    public void setNotificationJSON(JSONObject notificationJson)
    {
        this.notificationJSON = notificationJson;
    }

    /**
     * @return the nodeID
     */
    public String getNodeID()
    {
        return nodeID;
    }

    /**
     * @param nodeID
     *            the nodeID to set
     */
    public void setNodeID(String nodeID)
    {
        this.nodeID = nodeID;
    }

    /**
     * @return the notifType
     */
    public String getNotifType()
    {
        return notifType;
    }

    /**
     * @param notifType
     *            the notifType to set
     */
    public void setNotifType(String notifType)
    {
        this.notifType = notifType;
    }

    /**
     * @return the notification
     */
    public NotificationInformation getNotification()
    {
        return notification;
    }

    /**
     * @param notification
     *            the notification to set
     */
    public void setNotification(NotificationInformation notification)
    {
        this.notification = notification;
    }

    /**
     * @return the nodeNM
     */
    public String getNodeNM()
    {
        return nodeNM;
    }

    /**
     * @param nodeNM
     *            the nodeNM to set
     */
    public void setNodeNM(String nodeNM)
    {
        this.nodeNM = nodeNM;
    }

    /**
     * @return the nodeStateStr
     */
    public String getNodeStateStr()
    {
        return nodeStateStr;
    }

    /**
     * @param nodeStateStr
     *            the nodeStateStr to set
     */
    public void setNodeStateStr(String nodeStateStr)
    {
        this.nodeStateStr = nodeStateStr;
    }

    /**
     * @return the appLinkName
     */
    public String getAppLinkName()
    {
        return appLinkName;
    }

    /**
     * @param appLinkName
     *            the appLinkName to set
     */
    public void setAppLinkName(String appLinkName)
    {
        this.appLinkName = appLinkName;
    }

    /**
     * @return the currentOwnerID
     */
    public String getCurrentOwnerID()
    {
        return currentOwnerID;
    }

    /**
     * @param currentOwnerID
     *            the currentOwnerID to set
     */
    public void setCurrentOwnerID(String currentOwnerID)
    {
        this.currentOwnerID = currentOwnerID;
    }

    /**
     * @return the owners
     */
    public String[] getOwners()
    {
        return owners;
    }

    /**
     * @param owners
     *            the owners to set
     */
    public void setOwners(String[] owners)
    {
        this.owners = owners;
    }

    /**
     * @return the reviewers
     */
    public String[] getReviewers()
    {
        return reviewers;
    }

    /**
     * @param reviewers
     *            the reviewers to set
     */
    public void setReviewers(String[] reviewers)
    {
        this.reviewers = reviewers;
    }

    /**
     * @return the viewers
     */
    public String[] getViewers()
    {
        return viewers;
    }

    /**
     * @param viewers
     *            the viewers to set
     */
    public void setViewers(String[] viewers)
    {
        this.viewers = viewers;
    }
}
