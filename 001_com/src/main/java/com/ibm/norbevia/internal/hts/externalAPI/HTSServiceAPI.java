/*
 * Turns JSON action requests into XMLBeans request documents for a human task service, and sends
 * those documents through an HTSServiceCaller. jsonToXBeanRequest parses the JSON and reads the
 * action name. For every action except the two create actions it collects task ids, then hands off
 * to one private builder per action. Most builders return one document per task id; archive,
 * unarchive and delete put all ids in a single document, and complete uses only the first id.
 * Create actions join a task document and a manual task document under an element named after the
 * task type. invoke then sends the request array one element at a time, and static helpers turn
 * XML dateTime strings into calendars set to the start of the day.
 */
package com.ibm.norbevia.internal.hts.externalAPI;

import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.BeplTaskDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplNotification;
import com.ibm.norbevia.internal.hts._1.CogBeplTask;
import com.ibm.norbevia.internal.hts._1.LinkType;
import com.ibm.norbevia.internal.hts._1.LinksListType;
import com.ibm.norbevia.internal.hts._1.ManualTask;
import com.ibm.norbevia.internal.hts._1.ManualTaskDescription;
import com.ibm.norbevia.internal.hts._1.ManualTaskDocument;
import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceConstants.Action;
import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceConstants.Param;
import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceConstants.UI_FOLDERS;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ReleaseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StopDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendDocument;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.apache.commons.httpclient.HttpClient;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * This class is used to access the HumanTask API. In addition it also contains some of the utility functions needed to do this work
 * 
 * 
 */
public class HTSServiceAPI {

    /**
     * The content type field of the human task comment
     */
    private static final String CONTENT_TEXT_PLAIN = "text/plain";
    /**
     * The content type field of the html version of human task comment
     */
    private static final String CONTENT_TEXT_HTML = "text/html";
    /**
     * The default human task priority if none is specified
     */
    private static final String DEFAULT_PRIORITY = "3";
    /**
     * The notification task type
     */
    private static final String NOTIFICATION_TASK_TYPE = "createNotificationManualTask";
    /**
     * The service caller which is used to call the REST services
     */
    private HTSServiceCaller m_serviceCaller;
    /**
     * The DatatypeFactory is used for manipulating dates and times
     */
    private static DatatypeFactory dataTypeFactory;

    /**
     * Construct a new HTSServiceAPI instance using the specified httpClient. This httpclient is needed to access the rest services
     * 
     * @param client
     *            The httpClient is used to make the actual service calls
     * @param url
     *            The endpoint of the human task service
     */
    public HTSServiceAPI(HttpClient client, String url) {
        // The caller holds the HTTP client and endpoint, and every invoke call goes through it, so
        // one instance sends all its requests to one endpoint.
        m_serviceCaller = new HTSServiceCaller(client, url);
    }

    /**
     * This method invokes the service based on the specified Xml objects in the specified array
     * 
     * @param headers
     *            The soap headers which are used to invoke the Service
     * @param requestObjects
     *            The soap bodies which are used to invoke the Service
     * @return The results are stored in an xml object array of the same size as the input arrays
     * @throws HTSServiceException
     */
    public XmlObject[] invoke(XmlObject[] headers, XmlObject[] requestObjects) throws HTSServiceException {

        XmlObject[] responseObjects = null;

        // The response array is sized to the request array, so response i always belongs to
        // request i; an empty request array gives an empty response array with no service call.
        responseObjects = new XmlObject[requestObjects.length];
        for (int i = 0; i < requestObjects.length; i++) {
            // The whole headers array goes with each request rather than one header per index, and
            // calls run in order, so an exception on request i leaves requests 0 to i-1 already
            // sent and the rest unsent.
            responseObjects[i] = m_serviceCaller.invoke(headers, requestObjects[i]);
        }

        // Holds one service response per request, in the same order as the requests.
        return responseObjects;
    }

    /**
     * This method iterates over a JSON input string and calls the appropriate human task service objects based on the values.
     * 
     * @param jsonParams
     *            The JSON object containing the values used to call the human task services
     * @returns An XmlObject array containing the service requests objects
     * @throws HTSServiceException
     */

    public XmlObject[] jsonToXBeanRequest(String jsonParams) throws HTSServiceException {

        XmlObject[] requestObjects = null;
        JSONObject jsonObj;

        try {
            // Parse failures reach the caller as HTSServiceException, the same type the builders
            // throw, so callers handle one exception type.
            jsonObj = JSONObject.parse(jsonParams);
        } catch (IOException ex) {
            throw new HTSServiceException(ex);
        }

        // A body with no action key, or with an action that no branch below matches, returns null
        // rather than an empty array.
        if (jsonObj.containsKey(Param.ACTION.toString())) {

            Action action = Action.fromString((String) jsonObj.get(Param.ACTION.toString()));

            String[] taskIDs = null;

            // The two create actions build new tasks and need no ids, so taskIDs stays null for
            // them; every other action fails here with HTSServiceException when no task id key is
            // present.
            if (!action.equals(Action.CREATE_GENERIC_TASK) && !action.equals(Action.CREATE_NOTIFICATION_TASK))
                taskIDs = getTaskIds(jsonObj);

            // Check for ACTIONS featured with HTS direct invocations

            if (action.equals(Action.ACTIVATE)) {
                requestObjects = activateAction(taskIDs);
            } else if (action.equals(Action.ARCHIVE)) { // archive the task
                // Archive, unarchive and delete all go to archiveAction, which sends every id in
                // one folder-move document, so the result is a one-element array whatever the id
                // count.
                requestObjects = new XmlObject[] { archiveAction(taskIDs, action) };
            } else if (action.equals(Action.UNARCHIVE)) { // unarchive the task
                requestObjects = new XmlObject[] { archiveAction(taskIDs, action) };
            } else if (action.equals(Action.CLAIM)) {
                requestObjects = claimAction(taskIDs);
            } else if (action.equals(Action.DELETE)) {
                requestObjects = new XmlObject[] { archiveAction(taskIDs, action) };
            } else if (action.equals(Action.ASSIGN)) {
                // Assign and delegate share delegateAction and differ only in the JSON key read;
                // the value is sent as one user token, never split or marked as a group.
                String entity = (String) jsonObj.get(Param.ENTITY.toString());
                requestObjects = delegateAction(taskIDs, entity);
            } else if (action.equals(Action.DELEGATE)) {
                // delegate to user
                String users = (String) jsonObj.get(Param.USERS.toString());
                requestObjects = delegateAction(taskIDs, users);
            } else if (action.equals(Action.RELEASE)) {
                requestObjects = releaseAction(taskIDs);
            } else if (action.equals(Action.SETPRIORITY)) {
                // A missing value key gives null here, and setPriorityAction then uses the default
                // priority.
                String priority = (String) jsonObj.get(Param.VALUE.toString());
                requestObjects = setPriorityAction(taskIDs, priority);
            } else if (action.equals(Action.START)) {
                requestObjects = startAction(taskIDs);
            } else if (action.equals(Action.STOP)) {
                requestObjects = stopAction(taskIDs);
            } else if (action.equals(Action.SUSPEND)) {
                requestObjects = suspendAction(taskIDs);
            } else if (action.equals(Action.RESUME)) {
                requestObjects = resumeAction(taskIDs);
            } else if (action.equals(Action.REMOVE)) {
                requestObjects = removeAction(taskIDs);
            } else if (action.equals(Action.SKIP)) {
                requestObjects = skipAction(taskIDs);
            } else if (action.equals(Action.COMPLETE)) {
                // Complete takes only taskIDs[0]; with ids such as ["a","b"] only task "a" is
                // completed and "b" is ignored.
                requestObjects = new XmlObject[] { completeAction(taskIDs[0], jsonObj) };
            } else if (action.equals(Action.COMPLETE_NOTIFICATION)) {
                requestObjects = new XmlObject[] { completeNotificationAction(taskIDs[0]) };
            } else if (action.equals(Action.CHANGE_SUBSCRIPTION)) {
                // Subscription and update builders read their own extra keys from the same JSON
                // object, so they receive it whole.
                requestObjects = changeSubscriptionAction(taskIDs, jsonObj);
            } else if (action.equals(Action.UPDATE_TASK)) {
                requestObjects = updateTaskAction(taskIDs, jsonObj);
            } else if (action.equals(Action.CREATE_GENERIC_TASK)) {
                requestObjects = new XmlObject[] { createGenericTaskAction(jsonObj) };
            } else if (action.equals(Action.CREATE_NOTIFICATION_TASK)) {
                requestObjects = new XmlObject[] { createNotificationTaskAction(jsonObj) };
            }
        }
        // Null when no action matched; otherwise an array ready to pass to invoke.
        return requestObjects;

    }

    // build a notification task request from the JSON parameters
    private XmlObject createNotificationTaskAction(JSONObject jsonObj) throws HTSServiceException {
        try {
            String notReadByDate = (String) jsonObj.get(Param.DUE_DATE.toString());
            String folderName = (String) jsonObj.get(Param.FOLDER_NAME.toString());
            JSONObject recipientsList = (JSONObject) jsonObj.get(Param.RECIPIENT_LIST.toString());
            JSONObject stakeHolders = (JSONObject) jsonObj.get(Param.STAKEHOLDER_LIST.toString());
            JSONObject businessAdmins = (JSONObject) jsonObj.get(Param.BUSINESS_ADMIN_LIST.toString());
            String subject = (String) jsonObj.get(Param.SUBJECT.toString());
            String messageText = (String) jsonObj.get(Param.MESSAGE_TEXT.toString());
            String messageHTML = (String) jsonObj.get(Param.MESSAGE_HTML.toString());
            // String.valueOf turns a missing key into "null" and a JSON boolean into "true" or
            // "false", so Boolean.valueOf below gives false for anything except a case-insensitive
            // "true".
            String recordReadReceipt = String.valueOf(jsonObj.get(Param.RECORD_READ_RECEIPT.toString()));
            String reportLinks = (String) jsonObj.get(Param.TASK_REPORT_LINK.toString());
            String reportLinksDisplay = (String) jsonObj.get(Param.TASK_REPORT_LINK_DISPLAY.toString());

            // Creating Human Task Notification object
            CogBeplNotification cogBeplNotification = CogBeplNotification.Factory.newInstance();
            // set the priority to 1
            cogBeplNotification.setPriority(new BigInteger("1"));

            // The folder is added only when a name is given; without it the notification carries
            // no folder action.
            if (null != folderName) {
                FolderAction addAction = cogBeplNotification.addNewFolders();
                addAction.setAction(FolderUpdateAction.ADD);
                PrivateFolder addFolder = addAction.addNewPrivateFolder();
                addFolder.setName(folderName);
            }

            // Recipients, stakeholders and business admins each become a single role whose From
            // element is built by createOrganizationalEntity; the three lists must be present,
            // since a missing one fails there and is wrapped by the catch below.
            TPeopleAssignments recipients = cogBeplNotification.addNewPeopleAssignments();

            TGenericHumanRole recipientHumanRole = TGenericHumanRole.Factory.newInstance();
            recipientHumanRole.setFrom(createOrganizationalEntity(recipientsList));
            recipients.setRecipientsArray(new TGenericHumanRole[] { recipientHumanRole });

            TGenericHumanRole ccStakeHoldersHumanRole = TGenericHumanRole.Factory.newInstance();
            ccStakeHoldersHumanRole.setFrom(createOrganizationalEntity(stakeHolders));
            recipients.setTaskStakeholdersArray(new TGenericHumanRole[] { ccStakeHoldersHumanRole });

            TGenericHumanRole busAdminsGenericHumanRole = TGenericHumanRole.Factory.newInstance();
            busAdminsGenericHumanRole.setFrom(createOrganizationalEntity(businessAdmins));
            recipients.setBusinessAdministratorsArray(new TGenericHumanRole[] { busAdminsGenericHumanRole });

            // Manual task
            ManualTask manualTask = ManualTask.Factory.newInstance();
            manualTask.setSubject(subject);

            setDescriptionOfTask(messageText, messageHTML, manualTask);

            // An empty or missing read-by date leaves startUntil unset; otherwise the date is cut
            // to midnight local time before use.
            if (notReadByDate != null && notReadByDate.length() > 0) {
                Calendar cal = getCalendar(notReadByDate);
                resetHours(cal);
                manualTask.setStartUntil(cal);
            }

            // getLinksList returns an empty list rather than null when links are missing or do not
            // match their display names, so setLinksList always gets a value.
            LinksListType linksList = getLinksList(reportLinks, reportLinksDisplay);
            manualTask.setLinksList(linksList);

            manualTask.setRecordReadReceipt(Boolean.valueOf(recordReadReceipt));

            // Add to the manualTaskDocument
            ManualTaskDocument manualDocument = ManualTaskDocument.Factory.newInstance();
            manualDocument.setManualTask(manualTask);

            BeplNotificationDocument beplNotificationDocument = BeplNotificationDocument.Factory.newInstance();
            beplNotificationDocument.setBeplNotification(cogBeplNotification);

            // The wrapper element is named by NOTIFICATION_TASK_TYPE, and the service uses that
            // name to choose the operation.
            return createRequest(NOTIFICATION_TASK_TYPE, beplNotificationDocument, manualDocument);
        } catch (Exception e) {
            // Every failure while building, including class casts on unexpected JSON types,
            // reaches the caller as one HTSServiceException.
            throw new HTSServiceException(e);
        }
    }

    // build a generic task request from the JSON parameters
    private XmlObject createGenericTaskAction(JSONObject jsonObj) throws HTSServiceException {

        XmlObject response = null;
        try {
            String folderId = (String) jsonObj.get(Param.FOLDER_ID.toString());
            String dueDate = (String) jsonObj.get(Param.DUE_DATE.toString());
            String startBy = (String) jsonObj.get(Param.START_BY.toString());
            JSONObject potentialOwners = (JSONObject) jsonObj.get(Param.POTENTIALOWNER_LIST.toString());
            String reportLinks = (String) jsonObj.get(Param.TASK_REPORT_LINK.toString());
            String reportLinksDisplay = (String) jsonObj.get(Param.TASK_REPORT_LINK_DISPLAY.toString());
            JSONObject stakeHolders = (JSONObject) jsonObj.get(Param.STAKEHOLDER_LIST.toString());
            JSONObject businessAdmins = (JSONObject) jsonObj.get(Param.BUSINESS_ADMIN_LIST.toString());
            // The priority string is parsed by new BigInteger below, so it must be a decimal
            // integer such as "3"; a missing or non-numeric value ends in the catch block as
            // HTSServiceException.
            String priority = (String) jsonObj.get(Param.PRIORITY.toString());
            String subject = (String) jsonObj.get(Param.SUBJECT.toString());
            String messageText = (String) jsonObj.get(Param.MESSAGE_TEXT.toString());
            String messageHTML = (String) jsonObj.get(Param.MESSAGE_HTML.toString());

            // Creating Human Task object
            CogBeplTask cogBeplTask = CogBeplTask.Factory.newInstance();

            // set the priority
            cogBeplTask.setPriority(new BigInteger(priority));

            // Although the key is a folder id, the value is stored as the private folder name.
            if (null != folderId) {
                FolderAction addAction = cogBeplTask.addNewFolders();
                addAction.setAction(FolderUpdateAction.ADD);
                PrivateFolder addFolder = addAction.addNewPrivateFolder();
                addFolder.setName(folderId);
            }

            TPeopleAssignments peopleAssignments = cogBeplTask.addNewPeopleAssignments();
            TGenericHumanRole potentialOwnersGenericHumanRole = TGenericHumanRole.Factory.newInstance();
            potentialOwnersGenericHumanRole.setFrom(createOrganizationalEntity(potentialOwners));
            peopleAssignments.setPotentialOwnersArray(new TGenericHumanRole[] { potentialOwnersGenericHumanRole });

            TGenericHumanRole stakeHoldersGenericHumanRole = TGenericHumanRole.Factory.newInstance();
            stakeHoldersGenericHumanRole.setFrom(createOrganizationalEntity(stakeHolders));
            peopleAssignments.setTaskStakeholdersArray(new TGenericHumanRole[] { stakeHoldersGenericHumanRole });

            TGenericHumanRole busAdminsGenericHumanRole = TGenericHumanRole.Factory.newInstance();
            busAdminsGenericHumanRole.setFrom(createOrganizationalEntity(businessAdmins));
            peopleAssignments.setBusinessAdministratorsArray(new TGenericHumanRole[] { busAdminsGenericHumanRole });

            ManualTask manualTask = ManualTask.Factory.newInstance();
            manualTask.setSubject(subject);

            setDescriptionOfTask(messageText, messageHTML, manualTask);

            // The start-by date sets startUntil and the due date sets completeUntil; both are cut
            // to midnight, and either may be left out.
            if (startBy != null && startBy.length() > 0) {
                Calendar cal = getCalendar(startBy);
                resetHours(cal);

                manualTask.setStartUntil(cal);
            }

            LinksListType linksList = getLinksList(reportLinks, reportLinksDisplay);
            manualTask.setLinksList(linksList);

            if (dueDate != null && dueDate.length() > 0) {
                Calendar cal = getCalendar(dueDate);
                resetHours(cal);

                manualTask.setCompleteUntil(cal);
            }

            // Subscriptions are read from the events key, a JSON object encoded as a string, and
            // set as flags on the manual task.
            setSubscriptions(jsonObj, manualTask);

            ManualTaskDocument manualDocument = ManualTaskDocument.Factory.newInstance();

            manualDocument.setManualTask(manualTask);

            BeplTaskDocument beplTaskDocument = BeplTaskDocument.Factory.newInstance();
            beplTaskDocument.setBeplTask(cogBeplTask);

            // The task type string names the wrapper element that createRequest builds around both
            // documents.
            response = createRequest("createGenericManualTask", beplTaskDocument, manualDocument);

        } catch (Exception e) {
            throw new HTSServiceException(e);
        }
        return response;

    }

    // archive action - 'action' will be archive, unarchive or delete
    private XmlObject archiveAction(String[] taskIDs, Action action) {

        // One document holds every task id and two folder actions, so all listed tasks move
        // between the same pair of folders in one request.
        AssignFolderToTasksDocument archiveRequest = AssignFolderToTasksDocument.Factory.newInstance();
        AssignFolderToTasksDocument.AssignFolderToTasks assignFolderDoc = archiveRequest.addNewAssignFolderToTasks();
        TaskIdList list = TaskIdList.Factory.newInstance();
        for (int i = 0; i < taskIDs.length; i++) {
            list.addNewTaskId().setStringValue(taskIDs[i]);
        }
        assignFolderDoc.setTaskIds(list);

        // The add action and the remove action are both created before the action is checked, and
        // only their folder names depend on it.
        FolderAction addAction = assignFolderDoc.addNewFolderAction();
        addAction.setAction(FolderUpdateAction.ADD);
        PrivateFolder addFolder = addAction.addNewPrivateFolder();

        FolderAction removeAction = assignFolderDoc.addNewFolderAction();
        removeAction.setAction(FolderUpdateAction.REMOVE);
        PrivateFolder removeFolder = removeAction.addNewPrivateFolder();

        // Moves: unarchive goes ARCHIVE to INBOX, archive goes INBOX to ARCHIVE, delete goes
        // ARCHIVE to DELETED. Any other action leaves both folder names unset.
        if (action.equals(Action.UNARCHIVE)) {
            removeFolder.setName(UI_FOLDERS.ARCHIVE.name());
            addFolder.setName(UI_FOLDERS.INBOX.name());
        } else if (action.equals(Action.ARCHIVE)) {
            removeFolder.setName(UI_FOLDERS.INBOX.name());
            addFolder.setName(UI_FOLDERS.ARCHIVE.name());
        } else if (action.equals(Action.DELETE)) {
            removeFolder.setName(UI_FOLDERS.ARCHIVE.name());
            addFolder.setName(UI_FOLDERS.DELETED.name());
        }

        return archiveRequest;
    }

    /**
     * Builds one activate document per id, keeping input order; an empty id array gives an empty
     * result.
     */
    private XmlObject[] activateAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            ActivateDocument activateRequest = ActivateDocument.Factory.newInstance();
            activateRequest.addNewActivate().setIdentifier(taskIDs[i]);
            requests[i] = activateRequest;
        }

        return requests;
    }

    // claim action
    private XmlObject[] claimAction(String[] taskIDs) {

        // Same per-id pattern as activate: request i claims taskIDs[i].
        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            ClaimDocument claimRequest = ClaimDocument.Factory.newInstance();
            claimRequest.addNewClaim().setIdentifier(taskIDs[i]);
            requests[i] = claimRequest;
        }

        return requests;
    }

    // delegate action
    private XmlObject[] delegateAction(String[] taskIDs, String userToken) {

        // Each task gets its own organizational entity built from the same single user token.
        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            DelegateDocument delegateRequest = DelegateDocument.Factory.newInstance();
            delegateRequest.addNewDelegate().setIdentifier(taskIDs[i]);

            OrganizationalEntityDocument orgEntDoc = OrganizationalEntityDocument.Factory.newInstance();
            TOrganizationalEntity orgEnt = orgEntDoc.addNewOrganizationalEntity();
            TUserlist userList = orgEnt.addNewUsers();
            // A null or empty token still adds an empty user list to the entity, but no user is
            // added to it.
            if (userToken != null && !"".equals(userToken)) {
                TUser user = userList.addNewUser();

                user.setStringValue(userToken);
                orgEnt.setUsersArray(0, userList);
            }
            // The entity is attached after the user list is filled, so each delegate request
            // carries the token in its users list.
            delegateRequest.getDelegate().setOrganizationalEntity(orgEnt);

            requests[i] = delegateRequest;
        }

        return requests;
    }

    // change subscription action
    private XmlObject[] changeSubscriptionAction(String[] taskIDs, JSONObject jsonObj) throws HTSServiceException {

        // The user id and events string are read once and shared by every task's request.
        XmlObject[] requests = new XmlObject[taskIDs.length];

        String userToken = (String) jsonObj.get(Param.USER_ID.toString());
        String events = (String) jsonObj.get(Param.EVENTS.toString());

        for (int i = 0; i < taskIDs.length; i++) {
            ChangeSubscriptionDocument changeSubscriptionDoc = ChangeSubscriptionDocument.Factory.newInstance();

            ChangeSubscriptionDocument.ChangeSubscription changeSubscription = changeSubscriptionDoc
                    .addNewChangeSubscription();
            try {
                // Subscriptions are added only when both user id and events are given; otherwise
                // each request carries just the task id and user id, which may be null.
                if (userToken != null && events != null) {
                    // The events string is a JSON object mapping event names to states, and it is
                    // parsed again for each task. For example, two ids and two event keys give two
                    // documents with two subscriptions each.
                    JSONObject jsonEventsObj = JSONObject.parse(events);
                    Iterator<String> eventKeys = jsonEventsObj.keySet().iterator();
                    while (eventKeys.hasNext()) {
                        Subscription subscription = changeSubscription.addNewSubscription();
                        String event = eventKeys.next();
                        String subscribState = String.valueOf(jsonEventsObj.get(event));
                        subscription.setEvent(SubscriptionEventType.Enum.forString(event));
                        subscription.setSubscriptionState(SubscriptionEventState.Enum.forString(subscribState));
                    }
                }
            } catch (IOException e) {
                // Only JSON parse failures are wrapped here; the exception keeps the parser's
                // localized message.
                throw new HTSServiceException(e.getLocalizedMessage(), e);
            }

            changeSubscription.setTaskID(taskIDs[i]);
            // The user id is set even when null, so the element's content follows whatever
            // XMLBeans does with a null string.
            changeSubscription.setUserID(userToken);
            requests[i] = changeSubscriptionDoc;
        }

        return requests;
    }

    // release action
    private XmlObject[] releaseAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            ReleaseDocument releaseRequest = ReleaseDocument.Factory.newInstance();
            releaseRequest.addNewRelease().setIdentifier(taskIDs[i]);
            requests[i] = releaseRequest;
        }

        return requests;
    }

    // set priority action
    private XmlObject[] setPriorityAction(String[] taskIDs, String priority) {

        // With no value given, DEFAULT_PRIORITY applies to every task.
        if (priority == null) {
            priority = DEFAULT_PRIORITY;
        }
        XmlObject[] requests = new XmlObject[taskIDs.length];
        for (int i = 0; i < taskIDs.length; i++) {

            SetPriorityDocument setPriorityRequest = SetPriorityDocument.Factory.newInstance();

            setPriorityRequest.addNewSetPriority().setIdentifier(taskIDs[i]);

            // The priority string is parsed inside the loop, so a non-numeric value throws
            // NumberFormatException on the first task and no array is returned.
            BigInteger priorityBigInt = new BigInteger(priority);
            setPriorityRequest.getSetPriority().setPriority(priorityBigInt);

            requests[i] = setPriorityRequest;
        }

        return requests;
    }

    // start action
    private XmlObject[] startAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            StartDocument startRequest = StartDocument.Factory.newInstance();
            startRequest.addNewStart().setIdentifier(taskIDs[i]);
            requests[i] = startRequest;
        }

        return requests;
    }

    // stop action
    private XmlObject[] stopAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            StopDocument stopRequest = StopDocument.Factory.newInstance();
            stopRequest.addNewStop().setIdentifier(taskIDs[i]);
            requests[i] = stopRequest;
        }

        return requests;
    }

    // suspend action
    private XmlObject[] suspendAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            SuspendDocument suspendRequest = SuspendDocument.Factory.newInstance();
            suspendRequest.addNewSuspend().setIdentifier(taskIDs[i]);
            requests[i] = suspendRequest;
        }

        return requests;
    }

    // resume action
    private XmlObject[] resumeAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            ResumeDocument resumeRequest = ResumeDocument.Factory.newInstance();
            resumeRequest.addNewResume().setIdentifier(taskIDs[i]);
            requests[i] = resumeRequest;
        }

        return requests;
    }

    // remove action
    private XmlObject[] removeAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            RemoveDocument removeDoc = RemoveDocument.Factory.newInstance();
            // The Remove element is added first and then read back to set its identifier, which
            // has the same effect as the one-line form the other builders use.
            removeDoc.addNewRemove();
            removeDoc.getRemove().setIdentifier(taskIDs[i]);
            requests[i] = removeDoc;
        }

        return requests;
    }

    // skip action
    private XmlObject[] skipAction(String[] taskIDs) {

        XmlObject[] requests = new XmlObject[taskIDs.length];

        for (int i = 0; i < taskIDs.length; i++) {
            SkipDocument skipDocument = SkipDocument.Factory.newInstance();
            skipDocument.addNewSkip().setIdentifier(taskIDs[i]);
            requests[i] = skipDocument;
        }

        return requests;
    }

    /**
     * Builds a single complete request whose task data is the XML taken from the output key.
     */
    private XmlObject completeAction(String id, JSONObject jsonObj) throws HTSServiceException {

        String output = (String) jsonObj.get(Param.OUTPUT.toString());
        CompleteDocument cd = CompleteDocument.Factory.newInstance();
        cd.addNewComplete();
        cd.getComplete().setIdentifier(id);
        // With no output, the task completes with an empty completed element as its data.
        if (output == null || "".equals(output)) {
            output = "<completed/>";
        }
        XmlObject outputXML = null;
        try {
            // The output must be a well-formed XML document; a parse failure is wrapped as
            // HTSServiceException.
            outputXML = XmlObject.Factory.parse(output);
        } catch (XmlException e) {
            throw new HTSServiceException(e);
        }
        cd.getComplete().setTaskData(outputXML);
        return cd;
    }

    /**
     * Builds a complete-notification request for one id, with no task data.
     */
    private XmlObject completeNotificationAction(String id) {

        CompleteNotificationDocument cn = CompleteNotificationDocument.Factory.newInstance();
        cn.addNewCompleteNotification();
        cn.getCompleteNotification().setIdentifier(id);
        return cn;
    }

    /**
     * Builds one update document per id, all carrying the same dates, status operation,
     * stakeholders, potential owners, priority and actual owner.
     */
    private XmlObject[] updateTaskAction(String[] taskIDs, JSONObject jsonObj) throws HTSServiceException {
        XmlObject[] requests = new XmlObject[taskIDs.length];

        // These values are read once before the loop and reused for every id.
        String dueDate = (String) jsonObj.get(Param.DUE_DATE.toString());
        String statusOperation = (String) jsonObj.get(Param.STATUS.toString());
        String startBy = (String) jsonObj.get(Param.START_BY.toString());
        JSONObject potentialOwners = (JSONObject) jsonObj.get(Param.POTENTIALOWNER_LIST.toString());

        JSONObject stakeHolders = (JSONObject) jsonObj.get(Param.STAKEHOLDER_LIST.toString());
        String priority = (String) jsonObj.get(Param.PRIORITY.toString());

        for (int i = 0; i < taskIDs.length; i++) {
            String id = taskIDs[i];
            UpdateTaskDetailsDocument updateDoc = UpdateTaskDetailsDocument.Factory.newInstance();
            UpdateTaskDetailsDocument.UpdateTaskDetails taskDetails = updateDoc.addNewUpdateTaskDetails();
            // The deadlines container is always added, and setDate fills it only when the matching
            // date string is non-empty, so it may stay empty.
            DeadlineInstanceList deadlines = taskDetails.addNewDeadlines();
            taskDetails.setIdentifier(id);
            // Start-by becomes a START deadline and the due date a COMPLETE deadline, each cut to
            // midnight and flagged to notify.
            setDate(startBy, deadlines, DeadlineType.START);
            setDate(dueDate, deadlines, DeadlineType.COMPLETE);
            // The status string is looked up in the generated StatusOperations enum, and the
            // result is set as it comes back.
            updateDoc.getUpdateTaskDetails().setStatusOperation(
                    StatusOperations.Enum.forString(statusOperation));

            // The stakeholder and potential owner roles are added, given their From element, then
            // set again on the same details; both JSON lists must be present, since
            // createOrganizationalEntity reads their keys directly.
            TGenericHumanRole stakeHoldersGenericHumanRole = taskDetails.addNewTaskStakeholders();
            TFrom from = createOrganizationalEntity(stakeHolders);
            stakeHoldersGenericHumanRole.setFrom(from);
            taskDetails.setTaskStakeholders(stakeHoldersGenericHumanRole);

            TGenericHumanRole potentialOwnersGenericHumanRole = taskDetails.addNewPotentialOwners();
            TFrom posFrom = createOrganizationalEntity(potentialOwners);
            potentialOwnersGenericHumanRole.setFrom(posFrom);
            taskDetails.setPotentialOwners(potentialOwnersGenericHumanRole);
            // The priority must be a decimal integer string; unlike the generic task builder, no
            // catch wraps this parse.
            taskDetails.setPriority(new BigInteger(priority));

            // The actual owner is read again on each pass; the value is the same each time.
            String actualOwner = (String) jsonObj.get(Param.ACTUAL_OWNER.toString());
            taskDetails.setActualOwner(actualOwner);

            requests[i] = updateDoc;
        }
        return requests;

    }

    /**
     * Ids come from every key that begins with the task id parameter name plus an underscore, so
     * keys such as <name>_0 and <name>_1 give two ids.
     */
    private String[] getTaskIds(JSONObject jsonObj) throws HTSServiceException {

        String prefix = Param.TASKID + "_";
        String[] taskIDs = getStartsWith(jsonObj, prefix);

        // When no prefixed key exists, the plain task id key is used as a single id; when that is
        // missing too, the action cannot proceed and HTSServiceException is thrown.
        if (taskIDs.length == 0) {
            String taskID = (String) jsonObj.get(Param.TASKID.toString()); // old way in case we get individual action
            if (taskID == null) {
                throw new HTSServiceException(new Exception("No task id provided"));
            }
            taskIDs = new String[] { taskID };
        }

        return taskIDs;

    }

    /**
     * Adds one deadline instance of the given type, but only when the date string is non-empty;
     * null or empty input adds nothing.
     */
    private void setDate(String dateStr, DeadlineInstanceList deadlines, DeadlineType.Enum type)
            throws HTSServiceException {
        if (dateStr != null && dateStr.length() > 0) {
            DeadlineInstance deadline = deadlines.addNewDeadlineInstance();

            try {
                Calendar cal = getCalendar(dateStr);
                resetHours(cal);

                deadline.setDate(cal);
                deadline.setType(type);
                // Every deadline created here asks for notification, and parse failures come back
                // as HTSServiceException with the original message.
                deadline.setNotify(true);
            } catch (Exception e) {
                throw new HTSServiceException(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Builds a From element that names a logical people group and carries a literal organizational
     * entity with the users and groups listed in the JSON. The entities object must not be null,
     * since its key set is read directly.
     */
    private TFrom createOrganizationalEntity(JSONObject entities) throws HTSServiceException {
        OrganizationalEntityDocument orgEntDoc = OrganizationalEntityDocument.Factory.newInstance();
        TGenericHumanRole tgenhumanrole = TGenericHumanRole.Factory.newInstance();
        TOrganizationalEntity orgEnt = orgEntDoc.addNewOrganizationalEntity();
        // The group name keeps this default unless a logicalPeopleGroup key supplies one; a
        // supplied empty or null value throws instead of falling back.
        String lpgName = "CAM";

        Iterator<String> eventKeys = entities.keySet().iterator();
        while (eventKeys.hasNext()) {
            String key = eventKeys.next();
            if ("organizationalEntities".equals(key)) {
                JSONArray tokensArray = (JSONArray) entities.get(key);
                // A non-empty organizationalEntities array creates both a groups list and a users
                // list, even when every token is of one kind.
                if (tokensArray.size() > 0) {
                    TGrouplist groupList = orgEnt.addNewGroups();
                    TUserlist userList = orgEnt.addNewUsers();

                    ListIterator tokensItr = tokensArray.listIterator();
                    while (tokensItr.hasNext()) {
                        JSONObject tokenObj = (JSONObject) tokensItr.next();
                        String token = (String) tokenObj.get("token");
                        String isGroup = (String) tokenObj.get("isGroup");
                        // Only the exact string "true" under isGroup makes a token a group; a
                        // missing value, "false", or a JSON boolean all make it a user.
                        if (isGroup != null && isGroup.equals("true")) {
                            TGroup group = groupList.addNewGroup();
                            group.setStringValue(token);
                        } else {
                            TUser user = userList.addNewUser();
                            user.setStringValue(token);
                        }
                    }
                    // Each list was added to the entity when it was created, and here it is set
                    // again at index 0, its own position.
                    orgEnt.setGroupsArray(0, groupList);
                    orgEnt.setUsersArray(0, userList);
                }
            } else if ("logicalPeopleGroup".equals(key)) {
                lpgName = (String) entities.get(key);
                if (lpgName == null || lpgName.length() == 0)
                    throw new HTSServiceException("No logical people group defined.");
            }
        }

        // tgenhumanrole only hosts the new From element; the From is returned and callers attach
        // it to their own roles.
        TFrom from = tgenhumanrole.addNewFrom();
        from.setLogicalPeopleGroup(new QName(lpgName));
        // The whole organizational entity document is copied into the literal, so the entity
        // appears inside the From element.
        from.addNewLiteral().set(orgEntDoc);
        return from;
    }

    /**
     * Pairs JSON link objects with comma-separated display names by position, and always returns a
     * list, possibly empty.
     */
    private LinksListType getLinksList(String reportLinks, String reportLinksDisplay) throws IOException {

        LinksListType linksList = LinksListType.Factory.newInstance();
        // Links are built only when both strings are present; if either is null the list is empty.
        if (!(reportLinks == null || reportLinksDisplay == null)) {
            StringTokenizer reportLinkDispTokens = new StringTokenizer(reportLinksDisplay, ",");
            // The links string is a comma-joined run of JSON objects, so it is wrapped in brackets
            // to parse as one array; malformed JSON throws IOException, which the create builders
            // wrap.
            Collection<JSONObject> reportLinksColl = JSONArray.parse("[" + reportLinks + "]");
            // Counts must match exactly: two objects with display "Sales,Costs" give two links,
            // Sales on the first and Costs on the second; a display name containing a comma adds a
            // token, and then no links are added.
            if (reportLinkDispTokens.countTokens() == reportLinksColl.size()) {
                Iterator<JSONObject> iterator = reportLinksColl.iterator();
                while (iterator.hasNext()) {
                    JSONObject jsonObject = iterator.next();
                    // Each object must have id and objectClass keys, since toString is called on
                    // their values directly.
                    String id = jsonObject.get("id").toString();
                    String objectClass = jsonObject.get("objectClass").toString();
                    LinkType linkItem = linksList.addNewLink();
                    linkItem.setId(id);
                    linkItem.setDisplay(reportLinkDispTokens.nextToken());
                    linkItem.setObjectClass(objectClass);
                }
            }
            return linksList;
        } else
            return linksList;
    }

    /**
     * Reads the events key as a JSON object of event name to state, and sets the matching
     * subscription flag on the manual task for each known event.
     */
    private void setSubscriptions(JSONObject jsonObj, ManualTask manualTask) throws HTSServiceException {
        try {
            String events = (String) jsonObj.get(Param.EVENTS.toString());
            if (events != null) {
                JSONObject jsonEventsObj = JSONObject.parse(events);
                Iterator<String> eventKeys = jsonEventsObj.keySet().iterator();
                while (eventKeys.hasNext()) {
                    String event = eventKeys.next().toString();
                    String state = String.valueOf(jsonEventsObj.get(event));

                    SubscriptionEventState.Enum subscribed = SubscriptionEventState.Enum.forString(state);

                    SubscriptionEventType.Enum subscriptionEventType = SubscriptionEventType.Enum.forString(event);
                    // An event name with no entry in SubscriptionEventType gives null here and is
                    // skipped without error.
                    if (subscriptionEventType != null) {

                        if (subscriptionEventType.equals(SubscriptionEventType.COMPLETE_DEADLINE)) {
                            manualTask.setNotifyNotCompleted(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.NOTIFY_ON_CREATION)) {
                            manualTask.setNotifyOnCreation(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.START_DEADLINE)) {
                            manualTask.setNotifyNotStarted(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_COMPLETED)) {
                            manualTask.setStateChangeCompleted(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_CANCELLED)) {
                            manualTask.setStateChangeCancelled(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_FAILED)) {
                            manualTask.setStateChangeFailed(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_ON_HOLD)) {
                            // The on-hold event sets the suspended flag, so the event name and the
                            // setter name differ.
                            manualTask.setStateChangeSuspended(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_OWNER_CHANGED)) {
                            manualTask.setStateChangeOwner(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_STARTED)) {
                            manualTask.setStateChangeStarted(subscribed);
                        } else if (subscriptionEventType.equals(SubscriptionEventType.COMMENTS)) {
                            manualTask.setComments(subscribed);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new HTSServiceException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Adds two descriptions, plain text first and then HTML, each with its content type, and then
     * sets the array to exactly those two entries in that order.
     */
    private void setDescriptionOfTask(String message, String messageHTML, ManualTask manualTask) {
        ManualTaskDescription desc = manualTask.addNewDescription();
        XmlCursor cursor = desc.newCursor();
        cursor.toFirstContentToken();
        // The cursor inserts the message as element text, so XMLBeans escapes markup characters
        // and does not parse them as child elements.
        cursor.insertChars(message);
        cursor.dispose();
        desc.setContentType(CONTENT_TEXT_PLAIN);

        ManualTaskDescription descHTML = manualTask.addNewDescription();
        XmlCursor cursorh = descHTML.newCursor();
        cursorh.toFirstContentToken();
        cursorh.insertChars(messageHTML);
        cursorh.dispose();
        descHTML.setContentType(CONTENT_TEXT_HTML);

        // Setting the array after the two add calls leaves exactly the plain and HTML entries, in
        // that order, as the task's descriptions.
        manualTask.setDescriptionArray(new ManualTaskDescription[] { desc, descHTML });
    }

    /**
     * Collects the values, not the names, of every key that starts with the prefix; their order
     * follows the key set's iteration, not any numeric suffix.
     */
    private String[] getStartsWith(JSONObject jsonObj, String prefix) {

        ArrayList<String> values = new ArrayList<String>();
        Iterator itr = jsonObj.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            if (key.startsWith(prefix)) {
                // Each matching value is cast to String, so a non-string value under a prefixed
                // key throws ClassCastException.
                values.add((String) jsonObj.get(key));
            }
        }

        return values.toArray(new String[values.size()]);
    }

    /**
     * Wraps a value in an element of the given name by building markup as text and parsing it, so
     * the value must itself be well-formed XML content.
     */
    private static XmlAnySimpleType createNode(String elementName, Object value) throws HTSServiceException {
        XmlAnySimpleType xast = null;
        try {
            // The value is inserted without escaping, so XML fragments in it become child
            // elements; a parse failure comes back as HTSServiceException.
            xast = XmlAnySimpleType.Factory.parse("<" + elementName + ">" + String.valueOf(value) + "</" + elementName
                    + ">");
        } catch (XmlException e) {
            throw new HTSServiceException(e);
        }
        return xast;
    }

    /**
     * Create a human task service request
     * 
     * @param taskType
     *            The task type used to determine which task to invoke
     * @param beplTask
     *            The generic parameters of the task
     * @param manualTask
     *            The specific parameters of the task
     * @return XmlAnySimpleType
     * @throws HTSServiceException
     */
    public static XmlAnySimpleType createRequest(String taskType, XmlObject beplTask, XmlObject manualTask)
            throws HTSServiceException {
        // Each cursor starts at the document and moves to its root element, so only the root
        // element's XML text is taken, without any document wrapper.
        XmlCursor beplTaskCursor = beplTask.newCursor();
        XmlCursor manualTaskCursor = manualTask.newCursor();

        beplTaskCursor.toFirstChild();
        manualTaskCursor.toFirstChild();

        // The two roots are joined, task first and manual task second, then wrapped: type T gives
        // <T><task root/><manual task root/></T>.
        XmlAnySimpleType task = createNode(taskType, beplTaskCursor.xmlText() + manualTaskCursor.xmlText());

        // Disposing the cursors frees their XMLBeans bookkeeping; the returned node is parsed from
        // text and does not depend on them.
        beplTaskCursor.dispose();
        manualTaskCursor.dispose();

        return task;
    }

    /**
     * Get the dataTypeFactory, if it doesn't exist then create it.
     * 
     * @return the DatatypeFactory
     * @throws HTSServiceException
     */
    public static DatatypeFactory getDataTypeFactory() throws HTSServiceException {
        // The factory is created on the first call and kept in a static field, so later calls and
        // all instances share one factory.
        try {
            if (dataTypeFactory == null) {
                dataTypeFactory = DatatypeFactory.newInstance();
            }
        } catch (DatatypeConfigurationException e) {
            throw new HTSServiceException(e);
        }
        return dataTypeFactory;
    }

    /**
     * Parses the string with getDate and puts the instant into a Calendar in the default time zone
     * and locale.
     */
    public static Calendar getCalendar(String dateStr) throws HTSServiceException {

        Date xmlDate = getDate(dateStr);

        // A zone given in the input string affects the instant, while the returned fields use the
        // default zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(xmlDate);
        return cal;

    }

    /**
     * Accepts the XML Schema lexical forms of the datatype factory; an invalid string throws
     * IllegalArgumentException, which is not wrapped.
     */
    public static Date getDate(String xmlDate) throws HTSServiceException {

        // Missing fields such as the time are filled with defaults by toGregorianCalendar before
        // the instant is taken.
        XMLGregorianCalendar cal = getDataTypeFactory().newXMLGregorianCalendar(xmlDate);
        // Convert to a java Date
        return cal.toGregorianCalendar().getTime();

    }

    /**
     * Get the reset date without the hours.
     * 
     * @param cal
     *            Calendar object
     */
    public static void resetHours(Calendar cal) {
        // Milliseconds are not cleared, so a time of 14:35:20.500 becomes 00:00:00.500 on the same
        // calendar day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
    }

    /**
     * Test code.
     * 
     * @param argv
     */
    public static void main(String[] argv) {
        // Builds a plain-text description with the same cursor steps as setDescriptionOfTask and
        // prints its XML, as a quick standalone check.
        ManualTaskDescription desc = ManualTaskDescription.Factory.newInstance();
        XmlCursor cursor = desc.newCursor();
        cursor.toFirstContentToken();
        cursor.insertChars("this is the message");
        cursor.dispose();

        desc.setContentType("text/plain");

        String wibble = desc.toString();

        System.out.println(wibble);
    }

}
