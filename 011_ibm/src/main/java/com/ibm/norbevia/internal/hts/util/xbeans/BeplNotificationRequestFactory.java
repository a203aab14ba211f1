/*
 * Builds a notification request for the human task service. The constructor creates the
 * notification bean with its priority and people assignments, the setters fill the shared manual
 * task or the assignments, and getNotification wraps both in documents for the SDK helper. Setters
 * must run before getNotification, since it reads whatever state has been set by then.
 */
package com.ibm.norbevia.internal.hts.util.xbeans;

import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplNotification;
import com.ibm.norbevia.internal.hts._1.ManualTaskDocument;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;

import org.apache.xmlbeans.XmlObject;

public class BeplNotificationRequestFactory extends BeplRequestFactory {

	private CogBeplNotification cogBeplNotification;

	public BeplNotificationRequestFactory(String subject, int priority) throws IOException {

		super(subject);
		cogBeplNotification = CogBeplNotification.Factory.newInstance();
		
		cogBeplNotification.setPriority(new BigInteger(String.valueOf(priority)));

		// Replaces the assignments made by the base constructor with ones created inside the
		// notification bean, so later role setters write into the notification.
		peopleAssignments = cogBeplNotification.addNewPeopleAssignments();

	}
	
	public XmlObject getNotification() throws HumanTaskServiceException {

		// Links go into the task only when at least one was added, so an empty links list is left
		// out.
		if (linksList.getLinkArray().length > 0) {
			manualTask.setLinksList(linksList);
		}
		
		ManualTaskDocument manualDocument = ManualTaskDocument.Factory.newInstance();
		manualDocument.setManualTask(manualTask);

		BeplNotificationDocument beplNoteDocument = BeplNotificationDocument.Factory.newInstance();
		beplNoteDocument.setBeplNotification(cogBeplNotification);
		
		return HTSSDKUtils.createNotificationTask(beplNoteDocument, manualDocument);
	}
	

	public void setRecordAcknowledge(boolean acknowledge) {
		manualTask. setRecordReadReceipt(acknowledge);
	}
	
	public void setAcknowledgeSubscription() {
		manualTask.setNotifyNotStarted(SubscriptionEventState.INDIVIDUAL_SUBSCRIBE);
	}
	
	public void setCreateSubscription() {
		manualTask.setNotifyOnCreation(SubscriptionEventState.INDIVIDUAL_SUBSCRIBE);
	}
	
	/**
	 * A null or empty value leaves the task unchanged; otherwise the parsed date, after
	 * TimeUtils.resetHours, becomes the start deadline and read receipts are switched on.
	 */
	public void setAcknowledgeBy(String startBy) throws HumanTaskServiceException {
		if (startBy != null && startBy.length() > 0) {
			Calendar cal =TimeUtils.getCalendar(startBy);
			TimeUtils.resetHours(cal);			
			manualTask.setStartUntil(cal);
			manualTask.setRecordReadReceipt(true);
		}
	}
	

	/**
	 * Each call replaces the recipients array with a single role, so only the latest recipients
	 * are kept.
	 */
	public void setRecipients(String lpg, String[] recipients, String[] recipientGroups) throws IOException {

		TGenericHumanRole genericHumanRole = TGenericHumanRole.Factory.newInstance();
		genericHumanRole.setFrom(createOrganizationalEntity(lpg, recipients, recipientGroups));
		peopleAssignments.setRecipientsArray(new TGenericHumanRole[] { genericHumanRole });
	}
	

}
