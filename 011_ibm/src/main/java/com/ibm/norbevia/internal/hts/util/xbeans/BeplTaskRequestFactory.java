/*
 * Builds a generic manual task request. The constructor creates the task bean with its priority
 * and people assignments, the setters fill the manual task's deadlines and owners, and
 * getGenericTask wraps both in documents for the SDK helper. Call the setters before
 * getGenericTask, which reads the state at that moment.
 */
package com.ibm.norbevia.internal.hts.util.xbeans;

import com.ibm.norbevia.internal.hts._1.BeplTaskDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplTask;
import com.ibm.norbevia.internal.hts._1.ManualTaskDocument;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;

import org.apache.xmlbeans.XmlObject;

public class BeplTaskRequestFactory extends BeplRequestFactory {

	private CogBeplTask cogBeplTask;

	public BeplTaskRequestFactory(String subject, int priority) throws IOException {

		super(subject);
		cogBeplTask = CogBeplTask.Factory.newInstance();
		cogBeplTask.setPriority(new BigInteger(String.valueOf(priority)));
		// Swaps in assignments owned by the task bean, so the owner and stakeholder setters write
		// into the task.
		peopleAssignments = cogBeplTask.addNewPeopleAssignments();

	}

	public XmlObject getGenericTask() throws HumanTaskServiceException {
		// Only a non-empty links list is attached to the task.
		if (linksList.getLinkArray().length > 0) {
			manualTask.setLinksList(linksList);
		}
		ManualTaskDocument manualDocument = ManualTaskDocument.Factory.newInstance();
		manualDocument.setManualTask(manualTask);

		BeplTaskDocument beplTaskDocument = BeplTaskDocument.Factory.newInstance();
		beplTaskDocument.setBeplTask(cogBeplTask);

		// The first argument is the operation name the helper is asked to use.
		return HTSSDKUtils.createTask("createGenericManualTask", beplTaskDocument, manualDocument);

	}

	/**
	 * A null or empty value leaves the start deadline unset; otherwise the parsed date, after
	 * TimeUtils.resetHours, is stored.
	 */
	public void setStartBy(String startBy) throws HumanTaskServiceException {
		if (startBy != null && startBy.length() > 0) {
			Calendar cal =TimeUtils.getCalendar(startBy);
			TimeUtils.resetHours(cal);			
			manualTask.setStartUntil(cal);
		}
	}

	/**
	 * Replaces the potential owners with a single role built from the given users or groups.
	 */
	public void setPotentailOwners(String lpg, String[] potentialOwners, String[] potentialOwnersGroup) throws IOException {

		TGenericHumanRole genericHumanRole = TGenericHumanRole.Factory.newInstance();
		genericHumanRole.setFrom(createOrganizationalEntity(lpg, potentialOwners, potentialOwnersGroup));
		peopleAssignments.setPotentialOwnersArray(new TGenericHumanRole[] { genericHumanRole });
	}

	/**
	 * Same handling as setStartBy, but it sets the completion deadline.
	 */
	public void setDueDate(String dueDate) throws HumanTaskServiceException {
		if (dueDate != null && dueDate.length() > 0) {
			Calendar cal =TimeUtils.getCalendar(dueDate);
			TimeUtils.resetHours(cal);			
			manualTask.setCompleteUntil(cal);
		}
	}

}
