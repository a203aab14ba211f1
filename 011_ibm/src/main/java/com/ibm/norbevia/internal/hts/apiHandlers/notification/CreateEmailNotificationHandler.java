/*
 * Sends an email notification for a task. It gathers the recipient and stakeholder roles from
 * every people assignment in the context and resolves each role to user and group addresses. Only
 * when at least one address was gathered does it build the subject and the plain and HTML bodies
 * and hand the memo options to a DLS caller. Recipients go on the to line and stakeholders on cc,
 * unless a logical people group changes the address style. Every added address is also recorded on
 * a NotificationDetails, which is kept on the context only for a
 * CreateEmailNotificatonTaskContext.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.norbevia.developer.schemas.bibus._3.DeliveryOption;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.jsmcommon.util.MemoOptionsBuilder;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateEmailNotificatonTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.EmailNotificationContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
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
 * Handler that is responsible for sending email notifications for a given task, with the subject and description
 * in the default language of the task creator.
 *
 */
public class CreateEmailNotificationHandler extends APIHandler {

	/**
	 * Writes the same subject and bodies into both the memo and the notification details, so the
	 * two stay in step. It is called only after at least one address was added.
	 */
	private void buildSubjectAndBody(EmailNotificationContext emailContext, MemoOptionsBuilder memoBuilder, NotificationDetails notificationDetails) throws HumanTaskServiceException {
		PresentationElementsBuilder presElementsBuilder = null;
		HTSTaskclass tClass = emailContext.getTaskClass();
		HTSTask task = emailContext.getPersistedTask();
		// When the context carries an email message, that message is passed to the presentation
		// builder as well; otherwise the text comes from the task and its task class alone.
		if (emailContext.getEmailMessage() != null) {
			presElementsBuilder = new PresentationElementsBuilder(emailContext.getEmailMessage(), task, tClass, emailContext);
		}else {
			presElementsBuilder = new PresentationElementsBuilder(task, tClass, emailContext);
		}

		//Get the subject and description in default language of task creator
		Locale defaultTaskLocale = emailContext.getDefaultTaskLocale();
		//Get the subject
		String subject = presElementsBuilder.getSubject(defaultTaskLocale.getLanguage());
		// getDefaultTaskLocale must return a locale here, because its language keys the subject
		// and both descriptions.
		notificationDetails.setSubject(subject);
		//Get the description in plain text and HTML
		String msgBodyPlain = presElementsBuilder.getDescription("text/plain", defaultTaskLocale.getLanguage());
		// The description is fetched twice, keyed by MIME type, so the memo can carry both a
		// plain-text and an HTML body.
		String msgBodyHTML = presElementsBuilder.getDescription("text/html", defaultTaskLocale.getLanguage());
		notificationDetails.setMsgBodyPlain(msgBodyPlain);
		notificationDetails.setMsgBodyHTML(msgBodyHTML);
		// The memo gets all three texts at once; the order of the subject, plain and HTML
		// arguments matters.
		memoBuilder.addBody(subject, msgBodyPlain, msgBodyHTML);
	}

	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
		// A new details object is made for each request, so nothing leaks between sends.
		NotificationDetails notificationDetails = new NotificationDetails();

		EmailNotificationContext emailContext = (EmailNotificationContext)context;
		// Shared by addTo and addCc. Each address added to the memo is appended here as well, and
		// duplicates are not removed.
		ArrayList<String> addedRecipientsList = new ArrayList<String>();
		MemoOptionsBuilder memoBuilder = new MemoOptionsBuilder();
		TPeopleAssignments[] roles = emailContext.getPeopleAssignments();
		//build the memo, add the recipients to the "to" line and the stakeholders to the "cc" line
		addTo(getRecipients(roles), memoBuilder, addedRecipientsList);
		// Stakeholders are added after recipients, so the to addresses come first in the list. For
		// example, one recipient user and one stakeholder group give a list of two entries and a
		// count of 2.
		addCc(getStakeholders(roles), memoBuilder, addedRecipientsList);
		//set the to list with the recipients on notificationDetails
		notificationDetails.setRecipientsList(addedRecipientsList);
		//get the count of people we've added to send email to
		int recipientCount = addedRecipientsList.size();
		//if the number of recipients is > 0 we will proceed
		if(recipientCount > 0) {
			// With zero addresses nothing is built or sent, and the chain simply continues.
			buildSubjectAndBody(emailContext, memoBuilder, notificationDetails);
			//check if the context is a CreateEmailNotificatonTaskContext
			if (context instanceof CreateEmailNotificatonTaskContext) {
				// Only the create-task context can keep the details; for any other context they
				// are dropped after sending.
				CreateEmailNotificatonTaskContext createEmailNotificatonTaskContext = (CreateEmailNotificatonTaskContext) context;
				createEmailNotificatonTaskContext.setNotificationDetails(notificationDetails);
			}

			//send the memo through the DLS caller
			try {
				// The builder's delivery options are cast to Option[] for the caller. Any failure
				// while building or sending is passed to Utils.throwHumanTaskServiceException.
				DeliveryOption[] optionsArray = memoBuilder.getOptionsArray();

				DLSCaller caller = DLSCallerFactory.getCaller();
				caller.run(context, (Option[]) optionsArray);
			} catch(Exception e) {
				Utils.throwHumanTaskServiceException(e);
			}
		}

		handleNextRequest(context);
	}

	/**
	 * Flattens the recipient roles of every assignment into one array, in assignment order. An
	 * empty assignments array gives an empty array.
	 */
	private TGenericHumanRole[] getRecipients(TPeopleAssignments[] assignments) {
		List<TGenericHumanRole> recipients = new ArrayList<TGenericHumanRole>();

		for (int i=0; i < assignments.length; i++) {
			recipients.addAll(Arrays.asList(assignments[i].getRecipientsArray()));
		}

		return recipients.toArray(new TGenericHumanRole[0]);
	}

	/**
	 * Does the same flattening as getRecipients, but over each assignment's task stakeholders.
	 */
	private TGenericHumanRole[] getStakeholders(TPeopleAssignments[] assignments) {
		List<TGenericHumanRole> recipients = new ArrayList<TGenericHumanRole>();

		for (int i=0; i < assignments.length; i++) {
			recipients.addAll(Arrays.asList(assignments[i].getTaskStakeholdersArray()));
		}

		return recipients.toArray(new TGenericHumanRole[0]);
	}

	/**
	 * Each role is added with the to style, which addRecipients may still override.
	 */
	private void addTo(TGenericHumanRole[] roles, MemoOptionsBuilder memoBuilder, List<String> addedRecipientsList) throws HumanTaskServiceException {
		for (int i=0; i < roles.length; i++) {
			addRecipients(roles[i], DeliveryOptionEnum.to, memoBuilder, addedRecipientsList);
		}
	}

	/**
	 * Each role is added with the cc style, which addRecipients may also override.
	 */
	private void addCc(TGenericHumanRole[] roles, MemoOptionsBuilder memoBuilder, List<String> addedRecipientsList) throws HumanTaskServiceException {
		for (int i=0; i < roles.length; i++) {
			addRecipients(roles[i], DeliveryOptionEnum.cc, memoBuilder, addedRecipientsList);
		}
	}

	/**
	 * Resolves one role's from-literal to concrete user and group addresses. Each address goes
	 * into both the memo and the shared list.
	 */
	private void addRecipients(TGenericHumanRole role, DeliveryOptionEnum addressStyle, MemoOptionsBuilder memoBuilder, List<String> addedRecipientsList) throws HumanTaskServiceException {
		try{
			TFrom from = role.getFrom();

			QName logicalPeopleGroup = from.getLogicalPeopleGroup();
			// A logical people group can replace the to or cc style. Its local name is upper-cased
			// before the support lookup.
			if (logicalPeopleGroup != null) {
				LogicalPeopleGroupSupport lpgSupport = LogicalPeopleGroupSupportFactory.getInstance().getLogicalPeopleGroupSupport(logicalPeopleGroup.getLocalPart().toUpperCase());
				addressStyle = lpgSupport.getAddressStyle(addressStyle);
			}

			OrganizationalEntityDocument oed = HTSSDKUtils.getOrganizationalEntity(from.getLiteral());
			TOrganizationalEntity oe = oed.getOrganizationalEntity();
			// Only the first user list and the first group list of the entity are read; any
			// further lists are ignored.
			TUserlist users = oe.sizeOfUsersArray() != 0 ? oe.getUsersArray(0) : null;
			TGrouplist groups = oe.sizeOfGroupsArray()!= 0 ? oe.getGroupsArray(0) : null;
			String address ="";
			// Users are added before groups, and all of them use the same address style.
			for (int j=0; users != null && j < users.sizeOfUserArray(); j++) {
				address = users.getUserArray(j);
				//Add the user's address to the memo
				memoBuilder.addAddress(address, addressStyle);
				//Adding address to recipients list
				addedRecipientsList.add(address);
				address = "";

			}
			for (int j=0; groups != null && j < groups.sizeOfGroupArray(); j++) {
				address = groups.getGroupArray(j);
				//Add the group's address to the memo
				memoBuilder.addAddress(address, addressStyle);
				//Adding address to recipients list
				addedRecipientsList.add(address);
				address = "";
			}

		} catch (Exception ex) {
			// Any exception, such as a missing from element or a failed lookup, is handed to
			// Utils.throwHumanTaskServiceException, so addTo and addCc stop at the first bad role.
			Utils.throwHumanTaskServiceException(ex);
		}
	}

}
