package com.ibm.norbevia.internal.hts.util.cam;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.util.Headers;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Wrapper for CAM functions HTS uses.
 */
public interface IUserUtils {
    
    /**
     * Helper function to return a user list from a authenticated CAM user.
     * @return List of HTSTaskUser
     * @throws HumanTaskServiceException
     */
    public List<HTSTaskUser> getUsers(TOrganizationalEntity tOrg,String namespace) throws HumanTaskServiceException;

    /**
     * Helper function to return a user from a authenticated CAM user.
     * @return HTSTaskUser User
     * @throws HumanTaskServiceException
     */
    public HTSTaskUser getUser(Headers headers) throws HumanTaskServiceException;

    /**
     * Helper function to return or lookup a user by actualId
     * 
     * @param actualId
     * @returns user
     * @throws HumanTaskServiceException 
     */
    public HTSTaskUser findUser(String actualId) throws HumanTaskServiceException;

    /**
     * Helper function to return or store a user by actualId
     * 
     * @param actualId
     * @returns user
     * @throws HumanTaskServiceException 
     */
    public HTSTaskUser findOrStoreUser(String actualId) throws HumanTaskServiceException;
    
    /**
     * Helper function to return or store a user by actualId
     * and namespace
     * 
     * @param actualId
     * @returns user
     * @throws HumanTaskServiceException 
     */
    public HTSTaskUser findOrStoreUser(String actualId, 
    		boolean group, String namespace) throws HumanTaskServiceException;

    /**
     * Helper function for retrieving a users name given a HTSTaskUser object.
     * Expects context/header to have valid credentials to make soap call.
     * @param biBusHeader
     * @param taskUser - User to check
     * @param locale
     * @return - String representing the users name
     * @throws HumanTaskServiceException
     */
    public String getUserName(BiBusHeader biBusHeader, HTSTaskUser taskUser, Locale locale) throws HumanTaskServiceException;

    /**
     * Gets the People Group Support.
     * @param pplGroup
     * @param biBusHeader
     */
    public LogicalPeopleGroupSupport getPeopleGroupSupport(String pplGroup, BiBusHeader biBusHeader) throws HumanTaskServiceException;

    
    /**
     * Returns the roles and groups of the current user.
     * 
     * @param taskUser
     * @param currentContext
     * @throws HumanTaskServiceException
     */
    public Set<String> getCurrentUserRolesAndGroups(HTSTaskUser taskUser,
			IAbstractContext currentContext) throws HumanTaskServiceException;

    
    /**
     * Return the actualId of the user.
     * @param currentContext
     * @param taskUser
     * @return the actualId of the current users
     * @throws HumanTaskServiceException
     */
	public String getUserName(IAbstractContext currentContext,
			HTSTaskUser taskUser) throws HumanTaskServiceException;

	/**
	 * Little helper that makes group expansion by the service a little
	 * more convenient.
	 * @param currentContext
	 * @param group
	 * @throws HumanTaskServiceException 
	 */
	public Set<String> expandGroup(IAbstractContext currentContext,
			HTSTaskUser group) throws HumanTaskServiceException;
    
	/**
	 * Perform a temporary logon for a user.
	 *
	 * @param taskUser
	 */
	BiBusHeader logon(HTSTaskUser taskUser);
	
	/**
	 * Removes header.
	 * @param header
	 */
	void logoff(BiBusHeader header);

	/**
	 * Given a task and a possible user, figure out what that 
	 * user can do with the task.
	 * 
	 * @param task
	 * @param user
	 */
	String getTaskReadLevelForUser(HTSTask task,
			HTSTaskUser user);
	
	/**
	 * Returns the default logical people group.
	 */
	String getDefaultLogicalPeopleGroup();
}
