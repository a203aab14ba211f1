package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.developer.schemas.bibus._3.GenericOptionString;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.util.MemoOptionsBuilder;
import com.norbevia.jsmcommon.util.OptionUtils;
import com.ibm.norbevia.internal.hts._1.PushNotificationTask;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreatePushNotificatonMessageContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.notification.DLSCaller;
import com.ibm.norbevia.internal.hts.notification.DLSCallerFactory;
import com.ibm.norbevia.internal.hts.notification.NotificationDetails;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.builder.PresentationElementsBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

/**
 * Creates a push notification message and sends it through the DLS caller.
 */
public class CreatePushNotificationMessageHandler extends APIHandler {

	/**
	 * Build the subject and message body from presentation elements.
	 * <p>
	 * This method is invoked by {@link #handleRequestImpl(IAbstractContext)} to build the
	 * subject and message body and to populate the {@link NotificationDetails} object for later use.
	 * @param createPushNotificatonMessageContext context from which to retrieve the presentation elements
	 * @param memoBuilder temporary data used to populate the memo object
	 * @param notificationDetails container to hold the subject and message body
	 * @throws HumanTaskServiceException
	 */
	private void buildSubjectAndBody(CreatePushNotificatonMessageContext createPushNotificatonMessageContext,
			MemoOptionsBuilder memoBuilder, NotificationDetails notificationDetails) throws HumanTaskServiceException {

		// Check for subject and description in email message body
		PresentationElementsBuilder presElementsBuilder = null;
		// Both the task class and the persisted task are passed to the presentation builder
		// whichever constructor is chosen below.
		HTSTaskclass tClass = createPushNotificatonMessageContext.getTaskClass();
		HTSTask task = createPushNotificatonMessageContext.getPersistedTask();
		// When the context carries an email message, its subject and description are used.
		// Otherwise the builder falls back to the task and task class alone.
		if(createPushNotificatonMessageContext.getEmailMessage() != null) {
			presElementsBuilder = new PresentationElementsBuilder(createPushNotificatonMessageContext.getEmailMessage(), task, tClass,
					createPushNotificatonMessageContext);
		} else {
			presElementsBuilder = new PresentationElementsBuilder(task, tClass, createPushNotificatonMessageContext);
		}

		// Only the language part of this locale is used below, so region variants such as en_US
		// and en_GB select the same text.
		Locale defaultTaskLocale = createPushNotificatonMessageContext.getDefaultTaskLocale();

		// Retrieve subject and message body and add it to memo options.
		String subject = presElementsBuilder.getSubject(defaultTaskLocale.getLanguage());
		// The subject is stored on the notification details as well as in the memo, so later
		// handlers can read it without rebuilding it.
		notificationDetails.setSubject(subject);

		// Both a plain text and an HTML body are fetched so the memo can carry both alternatives.
		String msgBodyPlain = presElementsBuilder.getDescription("text/plain", defaultTaskLocale.getLanguage());
		String msgBodyHTML = presElementsBuilder.getDescription("text/html", defaultTaskLocale.getLanguage());

		notificationDetails.setMsgBodyPlain(msgBodyPlain);
		notificationDetails.setMsgBodyHTML(msgBodyHTML);
		// The memo body is added only after the TO and CC addresses, because the caller runs this
		// step only when at least one recipient was found.
		memoBuilder.addBody(subject, msgBodyPlain, msgBodyHTML);
	}

	/**
	 * Processes the "CreatePushNotificationMessage" request.
	 * @param context object passed between handlers in the chain of responsibilities
	 * @throws HumanTaskServiceException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
		// The details are attached to the context only when there are recipients, so handlers
		// further down the chain find none when nobody was addressed.
		NotificationDetails notificationDetails = new NotificationDetails();

		CreatePushNotificatonMessageContext createPushNotificatonMessageContext =
			(CreatePushNotificatonMessageContext)context;

		// This list collects every user and group address in the order added. Duplicates are kept,
		// so one person named in two roles counts twice.
		ArrayList<String> addedRecipientsList = new ArrayList<String>();

		// Create the memo options that are needed in the options array
		MemoOptionsBuilder memoBuilder = new MemoOptionsBuilder();

		// Recipients go to TO and stakeholders go to CC, except where a logical people group
		// remaps the style.
		TPeopleAssignments[] peopleAssignments = createPushNotificatonMessageContext.getPeopleAssignments();
		TGenericHumanRole[] recipients = getRecipients(peopleAssignments);

		// Add the recipients to the TO list
		addTo(recipients, memoBuilder, addedRecipientsList);

		// Add stakeholders to the CC list
		addCc(getStakeholders(peopleAssignments), memoBuilder, addedRecipientsList);
		// The list is stored before the count check, so the details hold an empty list when there
		// are no recipients.
		notificationDetails.setRecipientsList(addedRecipientsList);

		// Get the recipient count and ensure it is > 0
		int recipientCount = addedRecipientsList.size();

		SDSLogger.getLogger(USCategory.RUNTIME).debug(
			"CreatePushNotificationMessageHandler recipientCount:" + recipientCount + ", addedRecipientsList:" + addedRecipientsList);

		// With zero recipients, no message is built and nothing is sent, but the chain still
		// continues.
		if (recipientCount > 0) {
			// Check for subject and description in email message body
			buildSubjectAndBody(createPushNotificatonMessageContext, memoBuilder, notificationDetails);
			// This check always holds, because the context was already cast to this type above.
			if (context instanceof CreatePushNotificatonMessageContext) {
				CreatePushNotificatonMessageContext createPushNotificatonMsgContext = (CreatePushNotificatonMessageContext)context;
				createPushNotificatonMsgContext.setNotificationDetails(notificationDetails);
			}

			// Convert push notification additional data into generic option string
			GenericOptionString genericOption = null;
			// A failure while building the additional-data option is logged and ignored, so the
			// notification is still sent without it.
			try {
				genericOption = new GenericOptionString();
				genericOption.setName("pushNotificationAdditionalData");
				if (context instanceof CreatePushNotificatonMessageContext) {
					CreatePushNotificatonMessageContext createPushNotificatonMsgContext = (CreatePushNotificatonMessageContext)context;
					PushNotificationTask pushNotificationTask = createPushNotificatonMsgContext.getPushNotificationTask();
					if (pushNotificationTask != null) {
						// If there is no push task, the option keeps its name but has no value,
						// and it is still merged into the options.
						genericOption.setValue(pushNotificationTask.getAdditionalData());
					}
				}
			} catch (Exception ex) {
				Utils.debug("Error while generating generic option for push notification additional data for DLS call");
				Utils.logException(ex);
			}

			try {
				// Add push notification additional data to array of options
				Option[] optionsArray = (Option[])memoBuilder.getOptionsArray();
				if (genericOption != null) {
					// The additional-data option is placed ahead of the memo options in the merged
					// array.
					optionsArray = OptionUtils.mergeOptions(new Option[] { genericOption }, optionsArray);
				}

				// Use the DLSCaller to send a notification to the recipients.
				DLSCaller caller = DLSCallerFactory.getCaller();
				caller.run(context, optionsArray);
			} catch (Exception e) {
				// Any failure while sending is rethrown as a HumanTaskServiceException, which
				// stops the chain before the next handler runs.
				Utils.throwHumanTaskServiceException(e);
			}
		}

		// The chain continues whether or not a message was sent.
		handleNextRequest(context);
	}

	/**
	 * Get the recipients from a list of people assignments.
	 * @param assignments array of people assignments
	 * @return array of generic human roles that are the recipients of the task input message
	 */
	private TGenericHumanRole[] getRecipients(TPeopleAssignments[] assignments) {
		List<TGenericHumanRole> recipients = new ArrayList<TGenericHumanRole>();
		// Recipients from all assignments are flattened in assignment order. A null assignments
		// array would throw here.
		for (int i = 0; i < assignments.length; i++) {
			recipients.addAll(Arrays.asList(assignments[i].getRecipientsArray()));
		}
		// Returns an empty array when no assignment lists recipients.
		return (recipients.toArray(new TGenericHumanRole[0]));
	}

	/**
	 * Get the stakeholders from a list of people assignments.
	 * @param assignments array of people assignments
	 * @return array of generic human roles that are task stakeholders of the task input message
	 */
	private TGenericHumanRole[] getStakeholders(TPeopleAssignments[] assignments) {
		List<TGenericHumanRole> recipients = new ArrayList<TGenericHumanRole>();
		for (int i = 0; i < assignments.length; i++) {
			// Same flattening as getRecipients, but over task stakeholders.
			recipients.addAll(Arrays.asList(assignments[i].getTaskStakeholdersArray()));
		}
		return (recipients.toArray(new TGenericHumanRole[0]));
	}

	/**
	 * Add recipients with an addressing style of TO to memo options builder.
	 * @param recipients array of recipients for the memo to be sent
	 * @param memoBuilder temporary data used to populate the memo object
	 * @param addedRecipientsList list of recipients to which the memo will be sent
	 * @throws HumanTaskServiceException
	 */
	private void addTo(TGenericHumanRole[] recipients, MemoOptionsBuilder memoBuilder, List<String> addedRecipientsList)
			throws HumanTaskServiceException {
		for (int i = 0; i < recipients.length; i++) {
			// Each role may expand to several user and group addresses.
			addRecipients(recipients[i], DeliveryOptionEnum.to, memoBuilder, addedRecipientsList);
		}
	}

	/**
	 * Add recipients with an addressing style of CC to memo options builder.
	 * @param recipients array of recipients for the memo to be sent
	 * @param memoBuilder temporary data used to populate the memo object
	 * @param addedRecipientsList list of recipients to which the memo will be sent
	 * @throws HumanTaskServiceException
	 */
	private void addCc(TGenericHumanRole[] recipients, MemoOptionsBuilder memoBuilder, List<String> addedRecipientsList)
			throws HumanTaskServiceException {
		for (int i = 0; i < recipients.length; i++) {
			addRecipients(recipients[i], DeliveryOptionEnum.cc, memoBuilder, addedRecipientsList);
		}
	}

	/**
	 * Add the users and groups of a role to memo options builder.
	 * <p>
	 * This method handles both users and groups.
	 * @param role recipient for the memo to be sent
	 * @param addressStyle which should typically be TO or CC
	 * @param memoBuilder temporary data used to populate the memo object
	 * @param addedRecipientsList list of recipients to which the memo will be sent
	 * @throws HumanTaskServiceException
	 */
	private void addRecipients(TGenericHumanRole role, DeliveryOptionEnum addressStyle, MemoOptionsBuilder memoBuilder,
			List<String> addedRecipientsList) throws HumanTaskServiceException {
		try {
			TFrom from = role.getFrom();
			// A logical people group may override the requested style, for example turning CC into
			// TO. The override applies to this role only.
			QName logicalPeopleGroup = from.getLogicalPeopleGroup();
			// check for LPG.
			if (logicalPeopleGroup != null) {
				LogicalPeopleGroupSupport lpgSupport = LogicalPeopleGroupSupportFactory.getInstance().getLogicalPeopleGroupSupport(
					logicalPeopleGroup.getLocalPart().toUpperCase());
				addressStyle = lpgSupport.getAddressStyle(addressStyle);
			}

			// Add recipients to options
			OrganizationalEntityDocument oed = HTSSDKUtils.getOrganizationalEntity(from.getLiteral());
			TOrganizationalEntity oe = oed.getOrganizationalEntity();
			TUserlist users = oe.sizeOfUsersArray() != 0 ? oe.getUsersArray(0) : null;
			TGrouplist groups = oe.sizeOfGroupsArray() != 0 ? oe.getGroupsArray(0) : null;
			String address = "";

			// Add users
			for (int j = 0; users != null && j < users.sizeOfUserArray(); j++) {
				address = users.getUserArray(j);
				memoBuilder.addAddress(address, addressStyle);
				addedRecipientsList.add(address);
				address = "";
			}

			// Add groups
			for (int j = 0; groups != null && j < groups.sizeOfGroupArray(); j++) {
				address = groups.getGroupArray(j);
				memoBuilder.addAddress(address, addressStyle);
				addedRecipientsList.add(address);
				address = "";
			}

		} catch (Exception ex) {
			// Any failure, including a role with no from element, is rethrown as a
			// HumanTaskServiceException.
			Utils.throwHumanTaskServiceException(ex);
		}
	}

}
