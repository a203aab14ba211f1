package com.ibm.norbevia.internal.hts.util.cam;

import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;

import java.util.HashSet;
import java.util.Set;

/**
 * This class collects user/group information from people assignments
 * so the collected users can be looked up later.
 *
 */
public class UserCollector {

	/**
	 * Keep a Set of users accumulated.
	 * This can be updated by collecting users.
	 * The value should only be considered valid once the collection process
	 * finished.
	 */
	private Set<HTSTaskUser> users = new HashSet<HTSTaskUser>();
	
	
	/**
	 * Update this object using TPeopleAssignments object.
	 * @param peopleAssignments TPeopleAssignments object to process
	 * @throws HumanTaskServiceException 
	 */
	public void collectUsers(TPeopleAssignments[] peopleAssignments) throws HumanTaskServiceException {
		// A null array is ignored; a null element inside it would fail on the getter call.
		if (peopleAssignments == null) return;
		
		for (int i = 0; i < peopleAssignments.length; i++) {
			// Every role kind feeds the same set, so a user listed under several roles is stored
			// once, as long as HTSTaskUser equality treats such entries as the same.
			this.collectUsers(peopleAssignments[i].getBusinessAdministratorsArray());
			this.collectUsers(peopleAssignments[i].getExcludedOwnersArray());
			this.collectUsers(peopleAssignments[i].getPotentialOwnersArray());
			this.collectUsers(peopleAssignments[i].getRecipientsArray());
			this.collectUsers(peopleAssignments[i].getTaskStakeholdersArray());
			this.collectUsers(peopleAssignments[i].getTaskInitiatorArray());
		}
	}
	
	
	/**
	 * Update this object using TGenericHumanRole[] object.
	 * @param organizationalEntities TGenericHumanRole[] objects to process
	 * @throws HumanTaskServiceException
	 */
	public void collectUsers(TGenericHumanRole[] organizationalEntities) throws HumanTaskServiceException {
		if (organizationalEntities == null) return;
		
		for (TGenericHumanRole orgE : organizationalEntities) {
			this.collectUsers(orgE);
		}
	}	
	
	
	/**
	 * Update this object using TGenericHumanRole object.
	 * @param organizationalEntity TGenericHumanRole object to process
	 * @throws HumanTaskServiceException
	 */
	public void collectUsers(TGenericHumanRole organizationalEntity) throws HumanTaskServiceException {
		if (organizationalEntity != null) {
			this.collectUsers(organizationalEntity.getFrom());
		}
	}
	
	
	/**
	 * Update this object using TFrom object.
	 * @param from TFrom object to process
	 * @throws HumanTaskServiceException
	 */
	public void collectUsers(TFrom from) throws HumanTaskServiceException {
		if (from == null) return;
		
		// Without a logical people group, the default logical people group is used.
		String lpg = from.getLogicalPeopleGroup() == null
				? LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup()
				: from.getLogicalPeopleGroup().getLocalPart();
		OrganizationalEntityDocument oed = HTSSDKUtils.getOrganizationalEntity(from.getLiteral());
		TOrganizationalEntity tOrg = oed.getOrganizationalEntity();
		
		// Only the first users list and first groups list are read; any further lists in the
		// entity are skipped.
		TUserlist users = (tOrg.sizeOfUsersArray() != 0)?tOrg.getUsersArray(0): null;
		TGrouplist groups = (tOrg.sizeOfGroupsArray() != 0)?tOrg.getGroupsArray(0): null;
		
		for (int j = 0; users!=null && j < users.sizeOfUserArray(); j++) {
			// The group name is upper-cased, so "sales" and "SALES" produce the same key for later
			// lookups.
			HTSTaskUser user = new HTSTaskUser(users.getUserArray(j), false, lpg.toUpperCase());
			this.users.add(user);
		}
		
		for (int j = 0; groups!=null && j < groups.sizeOfGroupArray(); j++) {
			// Groups are stored with the group flag true, which keeps them distinct from users
			// that share a name.
			HTSTaskUser user = new HTSTaskUser(groups.getGroupArray(j), true, lpg.toUpperCase());
			this.users.add(user);
		}
	}
	
	
	/**
	 * Get the set of accumulated users
	 */
	public Set<HTSTaskUser> getUsers() {
		// Returns the live set, not a copy, so later collect calls show up in references already
		// handed out.
		return this.users;
	}
}
