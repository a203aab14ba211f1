/*
 * Shared base for building human task requests as XMLBeans objects. It holds the manual task, its
 * people assignments and a links list, which subclasses and the setters here fill in before a
 * subclass wraps them into a request document. Roles are built by createOrganizationalEntity and
 * stored as one-element arrays, so calling a role setter again replaces that role.
 */
package com.ibm.norbevia.internal.hts.util.xbeans;

import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts._1.LinkType;
import com.ibm.norbevia.internal.hts._1.LinksListType;
import com.ibm.norbevia.internal.hts._1.ManualTask;
import com.ibm.norbevia.internal.hts._1.ManualTaskDescription;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;

public abstract class BeplRequestFactory {

	protected static final String CONTENT_TEXT_PLAIN = "text/plain";

	protected static final String CONTENT_TEXT_HTML = "text/html";

	protected static final String DEFAULT_PRIORITY = "3";
	
	/**
	 * Subclasses replace this with assignments created inside their own request bean.
	 */
	protected TPeopleAssignments peopleAssignments;

	protected ManualTask manualTask;

	/**
	 * Filled by addReportLink; subclasses attach it to the task only when it holds at least one
	 * link.
	 */
	protected LinksListType linksList;

	public BeplRequestFactory(String subject) throws IOException {

		peopleAssignments = TPeopleAssignments.Factory.newInstance();

		manualTask = ManualTask.Factory.newInstance();
		manualTask.setSubject(subject);

		linksList = LinksListType.Factory.newInstance();

	}

	/**
	 * Stores the stakeholders as a single role, replacing any set before.
	 */
	public void setStakeholders(String lpg, String[] stakeholders, String[] stakeholdersGroup) throws IOException {

		TGenericHumanRole genericHumanRole = TGenericHumanRole.Factory.newInstance();
		genericHumanRole.setFrom(createOrganizationalEntity(lpg, stakeholders, stakeholdersGroup));
		peopleAssignments.setTaskStakeholdersArray(new TGenericHumanRole[] { genericHumanRole });
	}

	/**
	 * Adds two descriptions, plain text then HTML, each text inserted through a cursor at the
	 * element's first content position and tagged with its content type. The final array keeps
	 * exactly these two.
	 */
	public void setDescription(String descText, String descHtml) {
		ManualTaskDescription desc = manualTask.addNewDescription();
		XmlCursor cursor = desc.newCursor();
		cursor.toFirstContentToken();
		cursor.insertChars(descText);
		cursor.dispose();
		desc.setContentType(CONTENT_TEXT_PLAIN);

		ManualTaskDescription descHTML = manualTask.addNewDescription();
		XmlCursor cursorh = descHTML.newCursor();
		cursorh.toFirstContentToken();
		cursorh.insertChars(descHtml);
		cursorh.dispose();
		descHTML.setContentType(CONTENT_TEXT_HTML);

		manualTask.setDescriptionArray(new ManualTaskDescription[] { desc, descHTML });

	}

	/**
	 * Passes an empty user list, so the role is built from the groups alone, and replaces any
	 * administrators set before.
	 */
	public void addBusinessAdministratorGroup(String lpg, String[] businessAdministratorGroup) throws IOException {

		TGenericHumanRole businessAdministratorsGenericHumanRole = TGenericHumanRole.Factory.newInstance();
		TFrom tFrom = createOrganizationalEntity(lpg, new String[] {}, businessAdministratorGroup);
		businessAdministratorsGenericHumanRole.setFrom(tFrom);
		peopleAssignments.setBusinessAdministratorsArray(new TGenericHumanRole[] { businessAdministratorsGenericHumanRole });
	}

	/**
	 * Builds a from element naming the logical people group lpg and carrying a literal
	 * organizational entity. Groups take precedence: with users {"a"} and groups {"g"} only group
	 * g is written, and users are used only when groups is null or empty. If both are empty, the
	 * entity has neither.
	 */
	public TFrom createOrganizationalEntity(String lpg, String[] users, String groups[]) throws IOException {

		OrganizationalEntityDocument orgEntDoc = OrganizationalEntityDocument.Factory.newInstance();
		// This role only serves to create the returned from element.
		TGenericHumanRole tgenhumanrole = TGenericHumanRole.Factory.newInstance();
		TOrganizationalEntity orgEnt = orgEntDoc.addNewOrganizationalEntity();

		if (groups != null && groups.length > 0) {
			TGrouplist groupList = orgEnt.addNewGroups();
			TGroup group;
			for (int i = 0; i < groups.length; i++) {
				group = groupList.addNewGroup();
				group.setStringValue(groups[i]);
			}
			// Stores the filled group list at index 0 of the entity's groups.
			orgEnt.setGroupsArray(0, groupList);
		} else if (users != null && users.length > 0) {
			TUserlist userList = orgEnt.addNewUsers();
			TUser user;
			for (int i = 0; i < users.length; i++) {
				user = userList.addNewUser();
				user.setStringValue(users[i]);
			}
			orgEnt.setUsersArray(0, userList);
		}

		TFrom from = tgenhumanrole.addNewFrom();

		from.setLogicalPeopleGroup(new QName(lpg));
		from.addNewLiteral().set(orgEntDoc);

		return from;
	}

	/**
	 * Appends one link and returns the whole list, so repeated calls accumulate links.
	 */
	public LinksListType addReportLink(String id, String display, String objectClass) throws IOException {

		LinkType linkItem = linksList.addNewLink();

		linkItem.setId(id);
		linkItem.setDisplay(display);
		linkItem.setObjectClass(objectClass);

		return linksList;
	}

	public void setSubject(String subject) {
		manualTask.setSubject(subject);
	}

	/**
	 * set the subscription state for the given event on the manual task
	 * 
	 * @param subscribed
	 * @param event
	 * @throws PipelineException
	 */
	public void addSubscription(SubscriptionEventState.Enum subscribed, SubscriptionEventType.Enum event) throws PipelineException {

		// Maps each event type to its flag on the manual task, so start deadline sets
		// notifyNotStarted and complete deadline sets notifyNotCompleted. An event matching none
		// of the branches changes nothing.
		if (event.equals(SubscriptionEventType.COMPLETE_DEADLINE)) {
			manualTask.setNotifyNotCompleted(subscribed);
		} else if (event.equals(SubscriptionEventType.NOTIFY_ON_CREATION)) {
			manualTask.setNotifyOnCreation(subscribed);
		} else if (event.equals(SubscriptionEventType.START_DEADLINE)) {
			manualTask.setNotifyNotStarted(subscribed);
		} else if (event.equals(SubscriptionEventType.STATE_CHANGE_COMPLETED)) {
			manualTask.setStateChangeCompleted(subscribed);
		} else if (event.equals(SubscriptionEventType.STATE_CHANGE_CANCELLED)) {
			manualTask.setStateChangeCancelled(subscribed);
		} else if (event.equals(SubscriptionEventType.STATE_CHANGE_FAILED)) {
			manualTask.setStateChangeFailed(subscribed);
		} else if (event.equals(SubscriptionEventType.STATE_CHANGE_ON_HOLD)) {
			manualTask.setStateChangeSuspended(subscribed);
		} else if (event.equals(SubscriptionEventType.STATE_CHANGE_OWNER_CHANGED)) {
			manualTask.setStateChangeOwner(subscribed);
		} else if (event.equals(SubscriptionEventType.STATE_CHANGE_STARTED)) {
			manualTask.setStateChangeStarted(subscribed);
		} else if (event.equals(SubscriptionEventType.COMMENTS)) {
			manualTask.setComments(subscribed);
		}

	}

}
