/*
 * Carries overrides for a task: the task class, a message id and an array of people assignments.
 * hasRecipients resolves each role's literal into an organizational entity. It then counts the
 * groups and users in it across potential owners, stakeholders and recipients.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;

public class HTSTaskOverrides {
	private HTSTaskclass taskclass;
	private String taskMessageId;
	private TPeopleAssignments[] peopleAssignments;

	/**
	 * @return the peopleAssignments
	 */
	public TPeopleAssignments[] getPeopleAssignments() {
		return peopleAssignments;
	}

	/**
	 * Needs setStateChangeHumanRoles to be called first with a non-null array. For example, one
	 * assignment whose single potential-owner literal holds two users and one group counts 3, so
	 * the result is true.
	 */
	public boolean hasRecipients(){
		int recipCount = 0;
		for(int i=0;i<peopleAssignments.length;i++){
			recipCount+=count(peopleAssignments[i].getPotentialOwnersArray());
			recipCount+=count(peopleAssignments[i].getTaskStakeholdersArray());
			recipCount+=count(peopleAssignments[i].getRecipientsArray());
		}
		return recipCount>0;
	}
	
	/**
	 * A role whose literal cannot be resolved throws HumanTaskServiceException inside the loop and
	 * adds nothing, so the remaining roles are still counted.
	 */
	private int count(TGenericHumanRole[] roles){
		int count = 0;
		for (int i = 0; i < roles.length; i++) {
			OrganizationalEntityDocument org;
			try {
				org = HTSSDKUtils.getOrganizationalEntity(roles[i].getFrom().getLiteral());
				count+=org.getOrganizationalEntity().sizeOfGroupsArray();
				count+=org.getOrganizationalEntity().sizeOfUsersArray();
			} catch (HumanTaskServiceException e) {
				// ignore
			}
		}
		return count;
	}
	
	/**
	 * @param peopleAssignments
	 */
	public void setStateChangeHumanRoles(
			TPeopleAssignments[] peopleAssignments) {
		this.peopleAssignments = peopleAssignments;
	}


	/**
	 * @param taskMessageId the taskMessageId to set
	 */
	public void setTaskMessageId(String taskMessageId) {
		this.taskMessageId = taskMessageId;
	}

	/**
	 * @return the taskMessageId
	 */
	public String getTaskMessageId() {
		return taskMessageId;
	}


	/**
	 * @return the taskclass
	 */
	public HTSTaskclass getTaskclass() {
		return taskclass;
	}

	/**
	 * @param taskclass the taskclass to set
	 */
	public void setTaskclass(HTSTaskclass taskclass) {
		this.taskclass = taskclass;
	}
	
}
