/*
 * Checks and looks up a task's human-role assignments. It offers access checks (actual owner, or
 * holding any of a set of role types), filters the task's HTSHumanRole list by user token, people
 * group or role type, and works out the calling user's roles with a per-task cache. It also swaps
 * the assignments of one role type while reporting each change, and writes formatted role and
 * user-name elements into an XML bean. Most methods walk task.getHtsHumanRoles() and match either
 * HTSRole objects or role strings. The only shared state is the role cache in IAbstractContext,
 * which getRoles reads first and fills at the end.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangedHumanRoleMode;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedBusinessAdministratorsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedNotificationRecipientsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedPotentialOwnersDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedTaskInitiatorsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedTaskStakeholdersDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xmlbeans.XmlObject;

public class HumanroleUtils
{

	private static final String CACHED_PEOPLE_GROUPS = "CACHED_PEOPLE_GROUPS"; //$NON-NLS-1$
	
	/**
	 * Maps the enum to an HTSRole through the enum's role string. hasRoles and getHumanRoles put
	 * these results in HashSets, so matching depends on HTSRole equality with the role held by
	 * each assignment.
	 */
	public static HTSRole getRole( HTSRole.Roles roleEnum ){
		return (HTSRole.fromRole(roleEnum.getRole()));
	}
	
	/**
	 * Passes as soon as the user is the actual owner. Only then is the not-owner exception
	 * swallowed and checkRoles consulted, so only a role failure reaches the caller. The roles
	 * array means "any of", not "all of".
	 */
	public static void checkActualOwnerOrRoles( HTSTask task, HTSTaskUser user, HTSRole.Roles[] roles, String operation ) 
		throws HumanTaskServiceException
	{
        // If user is actual owner but not in role allow them to operate on task
        try
        {
        	checkActualOwner(task, user);
        }
        catch(HumanTaskServiceException e)
        {
        	// If not actual owner, then check role membership
        	checkRoles(task, user, roles);
        }
	}
	
	/**
	 * A task with no actual owner always fails here; the exception arguments are the user's token
	 * and the task name.
	 */
	public static void checkActualOwner( HTSTask task, HTSTaskUser user ) 
		throws HumanTaskServiceException
	{
		if( task.getActualOwner() == null || !task.getActualOwner().equals(user) ) {
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_NOT_OWNER, new Object[]{ user.getUserToken(), task.getName() } );
		}
	}
	
	/**
	 * Throws unless hasRoles finds a direct assignment of the user to at least one of the given
	 * role types; the message arguments are the potential-owners role string and the user's token.
	 */
	public static void checkRoles( HTSTask task, HTSTaskUser user, HTSRole.Roles[] roles ) 
		throws HumanTaskServiceException
	{
		if( !hasRoles(roles, task, user) ) {
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_INVALID_ROLE, new Object[]{ HTSRole.Roles.POTENTIAL_OWNERS.getRole(), user.getUserToken() } );
		}
	}
	
	public static boolean hasRole( HTSRole.Roles role, HTSTask task, HTSTaskUser user )
	{
		return hasRoles( new HTSRole.Roles[]{ role }, task, user );
	}
	
	/**
	 * Keeps each assignment whose user token is in the set, in task order. A token assigned under
	 * several role types yields one entry per assignment, and an empty set yields an empty list.
	 */
	public static List<HTSHumanRole> findHumanRolesByTokensForTask( HTSTask task, Set<String> userTokens ) {
		List<HTSHumanRole> hrs = new ArrayList<HTSHumanRole>();
		List<HTSHumanRole> allHrs = task.getHtsHumanRoles();
		for( HTSHumanRole humanRole : allHrs )
		{
			if( userTokens.contains(humanRole.getHtsTaskUser().getUserToken()) ) {
				hrs.add(humanRole);
			}
		}
		return hrs;
	}
	
	/**
	 * Compares the assignment's logical people group string with equals, so the match is exact and
	 * case-sensitive.
	 */
	public static List<HTSHumanRole> findHumanRolesForLpgForTask( HTSTask task, String group ) {
		List<HTSHumanRole> hrs = new ArrayList<HTSHumanRole>();
		List<HTSHumanRole> allHrs = task.getHtsHumanRoles();
		for( HTSHumanRole humanRole : allHrs )
		{
			if( humanRole.getHtsTaskUser().getLogicalPeopleGroup().equals( group ) ) {
				hrs.add(humanRole);
			}
		}
		return hrs;
	}
	
	/**
	 * Get roles that the current user has for given task, including the actualOwner and taskInitiator roles.
	 * The result is cached in the context per task.
	 * 
	 * @param task
	 * @param context
	 * @return
	 * @throws HumanTaskServiceException
	 */
	public static List<HTSRole.Roles> getRoles( HTSTask task, IAbstractContext context )
		throws HumanTaskServiceException
	{
		// On a cache hit the list stored for this task id in this context is returned as is,
		// without reading the task's assignments again.
		List<HTSRole.Roles> roles = context.getRolesForTask(task.getId());
		if( roles != null ) {
			return roles;
		}
		
		HTSTaskUser user = context.getUsTaskUser();
		Set<String> roleAndGroupTokens = context.getCurrentUserRolesAndGroups();
		// Adding the user's own token lets direct user assignments match alongside role and group
		// tokens; the token is added to the set object the context returned.
		roleAndGroupTokens.add(user.getUserToken());
		List<HTSHumanRole> allHrs = task.getHtsHumanRoles();
		for( HTSHumanRole role : allHrs )
		{
			String userToken = role.getHtsTaskUser().getUserToken();
			String lpg = role.getHtsTaskUser().getLogicalPeopleGroup();
			// Each assignment's logical people group selects the support object, which is then
			// asked for the groups tied to the assigned token; any groups it returns widen the
			// token set matched below.
			LogicalPeopleGroupSupport lpgSupport = UserUtils.instance().getPeopleGroupSupport(lpg, context.getHeader().getBiBusHeader());
			
			Set<String> groupsFromUserToken = null;
			try {
				groupsFromUserToken = lpgSupport.getGroups(userToken, context);
			} 
			catch (Exception e) {
				// A failed lookup is logged and only that assignment is skipped, so one bad group
				// does not stop the role computation.
				Utils.logException(e);
				continue;
			}
			
			if( groupsFromUserToken != null &&
                groupsFromUserToken.size() > 0 ) {
				roleAndGroupTokens.addAll(groupsFromUserToken);
			}
		}
		
		// Example: the user's token is u and the context groups are {g1}; the task assigns g1 as
		// potential owner and x as business administrator. Only the g1 assignment matches, giving
		// [POTENTIAL_OWNERS], and ACTUAL_OWNER is appended if u owns the task.
		List<HTSHumanRole> humanroles = findHumanRolesByTokensForTask(task, roleAndGroupTokens);
		roles = new ArrayList<HTSRole.Roles>();
		for( HTSHumanRole humanrole : humanroles )
		{
			// One role is added per matching assignment, so two matching assignments of the same
			// type give that role twice.
			roles.add(HTSRole.Roles.findRole(humanrole.getHtsRole().getRole()));
		}
		if( user.equals(task.getActualOwner()) ) {
			roles.add(HTSRole.Roles.ACTUAL_OWNER);
		}
		// The creator counts as a task initiator even when the taskInitiator field names someone
		// else or is empty.
		if( user.equals(task.getTaskInitiator()) ||
			user.equals(task.getCreatedBy()) ) {

			roles.add(HTSRole.Roles.TASK_INITIATORS);
		}
		
		// Cache the roles for this task
		context.setRolesForTask(task.getId(), roles);
		
		return roles;
	}
	
	/**
	 * Get a list of HRs for given task for given list of Role Types for that task 
	 * 
	 * @param task
	 * @param roles
	 * @return
	 * @throws HumanTaskServiceException
	 */
	public static List<HTSHumanRole> getHumanRoles( HTSTask task, HTSRole.Roles[] roles )
		throws HumanTaskServiceException
	{
		List<HTSHumanRole> hrs = new ArrayList<HTSHumanRole>();
		
		Set<HTSRole> roleSet = new HashSet<HTSRole>();
        // An empty roles array leaves the set empty, so the result is an empty list.
        for( int i=0; i<roles.length; i++ )
        {
        	roleSet.add(getRole( roles[i] ));
        }
		
		// Keeps task order; matching relies on HTSRole equality, not on role strings.
		for( HTSHumanRole hr : task.getHtsHumanRoles() )
		{
			if( roleSet.contains(hr.getHtsRole()) ) {
				hrs.add(hr);
			}
		}

		return hrs;
	}
	
	
	/**
	 * Get the human role object for the given task and role type
	 * 
	 * @param task
	 * @param role
	 * 		   role to lookup
	 * @return OrganizationalEntityDocument containing API model objects
	 * 		   representing the user and group roles
	 * @throws HumanTaskServiceException
	 */
	public static OrganizationalEntityDocument getHumanRole( HTSTask task, HTSRole.Roles role )
		throws HumanTaskServiceException
	{
		// The converter is built with no context and turns the task's assignments of this role
		// type into the API document.
		HumanRoleOrganizationalEntityConverter hroec = new HumanRoleOrganizationalEntityConverter( null ); 

		return hroec.getOrganizationalEntity( task.getHumanroles(role) );
	}

	
	/**
	 * Replaces the task's human roles of the given role type with the new ones,
	 * recording each removed and added human role in the context.
	 * 
	 * @param context
	 * @param task
	 * @param newHumanRoles
	 * @param updatedRole
	 */
public static void updateHumanRoles( IAbstractContext context, HTSTask task, List<HTSHumanRole> newHumanRoles, HTSRole.Roles updatedRole ) {
	// Both maps are keyed by user token and hold only assignments of updatedRole, so other role
	// types on the task stay untouched. If one list holds the same token twice for this role, the
	// later entry wins.
	Map<String, HTSHumanRole> currentHumanRoleMap = makeHumanRoleMap( task.getHtsHumanRoles(), updatedRole );
	Map<String, HTSHumanRole> newHumanRoleMap = makeHumanRoleMap( newHumanRoles, updatedRole );
	
	// Example: current tokens {a,b}, new {b,c}. Here a is recorded as removed and detached, c is
	// attached and recorded as added, and b keeps the task's existing object while the new b
	// object is dropped.
	for( String currentKey : currentHumanRoleMap.keySet() ) {
		if( !newHumanRoleMap.containsKey( currentKey ) ) {
			HTSHumanRole remove = currentHumanRoleMap.get( currentKey );
			context.addChangedHumanRole( ChangedHumanRoleMode.CHANGED_ROLE_TYPE_REMOVED, remove );
			task.removeHTSHumanrole( remove );
		}
	}

	
	for( String newKey : newHumanRoleMap.keySet() ) {
		if( !currentHumanRoleMap.containsKey( newKey ) ) {
			HTSHumanRole add = newHumanRoleMap.get( newKey );
			task.addHTSHumanRole( add );
			context.addChangedHumanRole( ChangedHumanRoleMode.CHANGED_ROLE_TYPE_ADDED, add );
		}
	}
}


private static Map<String, HTSHumanRole> makeHumanRoleMap( List<HTSHumanRole> hrs, HTSRole.Roles role ) {
	Map<String, HTSHumanRole> hrMap = new HashMap<String, HTSHumanRole>();
	for( HTSHumanRole hr : hrs ) {
		// Compares role strings rather than HTSRole objects, unlike hasRoles and getHumanRoles.
		if( hr.getHtsRole().getRole().equals(role.getRole()) ) {
		// Keying by token is what lets updateHumanRoles treat same-token entries as the same
		// assignment.
		hrMap.put(hr.getHtsTaskUser().getUserToken(), hr);
	}
	}
	return hrMap;
}
	
	
	/**
	 * Only direct assignments of this exact user count; group membership is not expanded as it is
	 * in getRoles. An empty roles array or a task with no assignments returns false.
	 */
	public static boolean hasRoles( HTSRole.Roles[] roles, HTSTask task, HTSTaskUser user )
	{
		boolean hasRole = false;
		List<HTSHumanRole> humanroles = task.getHtsHumanRoles();
		
		Set<HTSRole> roleSet = new HashSet<HTSRole>();
        for( int i=0; i<roles.length; i++ )
        {
        	roleSet.add(getRole( roles[i] ));
        }
		
		for( HTSHumanRole humanrole : humanroles )
		{
			if( roleSet.contains(humanrole.getHtsRole()) ) {
				// Assignments without a task user are skipped rather than compared.
				if( humanrole.getHtsTaskUser() != null ) {
					if( humanrole.getHtsTaskUser().equals( user ) ) {
						hasRole = true;
                        break;
					}
				}
			}
		}
		
		return hasRole;
	}
	
    public static HTSRole getRole( String stringRole ){
        return (HTSRole.fromRole(stringRole));
    }

	/**
	 * Appends five formatted documents in a fixed order: initiators, business administrators,
	 * potential owners, notification recipients, stakeholders. It then sets the actual owner, task
	 * initiator and created-by names as custom elements in the WS-HT extension namespace.
	 */
	public static void setFormattedHumanRoles(XmlObject object,
			HTSTask task, IAbstractContext context) throws HumanTaskServiceException {
		// Unlike getHumanRole, this converter gets the context, which it may use to format names.
		HumanRoleOrganizationalEntityConverter hroec = new HumanRoleOrganizationalEntityConverter(context);
		TFormattedOrganizationalEntity fti = hroec.getFormattedOrganizationalEntity(task.getHumanroles(HTSRole.Roles.TASK_INITIATORS));
		FormattedTaskInitiatorsDocument ftid = FormattedTaskInitiatorsDocument.Factory.newInstance();
		ftid.setFormattedTaskInitiators(fti);
		HTSSDKUtils.appendXMLBean(object, ftid);
		
		TFormattedOrganizationalEntity fba = hroec.getFormattedOrganizationalEntity(task.getHumanroles(HTSRole.Roles.BUSINESS_ADMINISTRATORS));
		FormattedBusinessAdministratorsDocument fbad = FormattedBusinessAdministratorsDocument.Factory.newInstance();
		fbad.setFormattedBusinessAdministrators(fba);
		HTSSDKUtils.appendXMLBean(object, fbad);
		
		TFormattedOrganizationalEntity fpo = hroec.getFormattedOrganizationalEntity(task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS));
		FormattedPotentialOwnersDocument fpod = FormattedPotentialOwnersDocument.Factory.newInstance();
		fpod.setFormattedPotentialOwners(fpo);
		HTSSDKUtils.appendXMLBean(object, fpod);
		
		TFormattedOrganizationalEntity fnr = hroec.getFormattedOrganizationalEntity(task.getHumanroles(HTSRole.Roles.NOTIFICATION_RECIPIENTS));
		FormattedNotificationRecipientsDocument fnrd = FormattedNotificationRecipientsDocument.Factory.newInstance();
		fnrd.setFormattedNotificationRecipients(fnr);
		HTSSDKUtils.appendXMLBean(object, fnrd);
		
		TFormattedOrganizationalEntity fts = hroec.getFormattedOrganizationalEntity(task.getHumanroles(HTSRole.Roles.TASK_STAKEHOLDERS));
		FormattedTaskStakeholdersDocument ftsd = FormattedTaskStakeholdersDocument.Factory.newInstance();
		ftsd.setFormattedTaskStakeholders(fts);
		HTSSDKUtils.appendXMLBean(object, ftsd);
		
		HTSTaskUser owner = task.getActualOwner();
		HTSTaskUser initiator = task.getTaskInitiator();
		HTSTaskUser creator = task.getCreatedBy();
		if(owner != null)
		{
			String ownerName = UserUtils.instance().getUserName(context, owner);
			HTSSDKUtils.setCustomXML(object, 
									 "http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", 
									 "formattedActualOwner",
									 ownerName);
		}
		else if( HTSTask.TYPE.NOTIFICATION == task.getTaskType() )
		{
			// A notification task with no actual owner shows the calling user's name in the
			// actual-owner element.
			String ownerName = UserUtils.instance().getUserName(context, context.getUsTaskUser());
			HTSSDKUtils.setCustomXML(object, 
									 "http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", 
									 "formattedActualOwner",
									 ownerName);
		}
		
		// The task-initiator element is written only when the task names an initiator.
		if(initiator != null)
		{
			String initiatorName = UserUtils.instance().getUserName(context, initiator);
			HTSSDKUtils.setCustomXML(object, 
									 "http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", 
									 "formattedTaskInitiator",
									 initiatorName);
		}
		
		//Notifications still have creators.
		String creatorName = UserUtils.instance().getUserName(context, creator);
		// The created-by element is written in every call, with no null check on the creator.
		HTSSDKUtils.setCustomXML(object, 
								 "http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", 
								 "formattedCreatedBy",
								 creatorName);
	}
}
