/*
 * Maps user tokens to stored task-user records and answers group, display-name and read-level
 * questions about them. Lookups go through findOrStoreUser, which first checks a per-thread map
 * stored in the thread properties under CACHED_USERS and keyed by token and logical people group.
 * On a miss it falls back to a synchronized find-or-create that saves a new record with a fresh
 * id, joining the current transaction or opening its own. Group expansion, membership and display
 * names go to the logical people group support chosen by the user's group name in upper case and
 * initialized with the caller's header. Logon and logoff go through the authenticator factory and
 * log failures instead of throwing.
 */
package com.ibm.norbevia.internal.hts.util.cam;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.security.IAuthenticator;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.jsmcommon.util.UserAccountUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.UserDisplayNameStoreHandler;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskuserDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.LPGUserKey;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UserUtils implements IUserUtils
{
	/**
	 * Shared instance, created lazily by instance() or replaced through setInstance; instance()
	 * returns whatever was last set.
	 */
	private static IUserUtils m_instance = null;

	public static IUserUtils instance()
	{
		if( m_instance == null ){
			m_instance = new UserUtils();
		}
		return m_instance;
	}
	
	/**
	 * Passing null makes the next instance() call build a new UserUtils.
	 */
	public static void setInstance( IUserUtils util )
	{
		m_instance = util;
	}

	/**
	 * Resolves the caller's search path from the headers through the default group's account util,
	 * then finds or stores that user in the default logical people group.
	 */
	@Override
	public HTSTaskUser getUser( Headers header ) throws HumanTaskServiceException
	{
		String userToken = null;
		try
		{
			LogicalPeopleGroupSupport lpgSupport = LogicalPeopleGroupSupportFactory.getInstance()
					.getDefaultLogicalPeopleGroupSupport();
			UserAccountUtil util = lpgSupport.getUserAccountUtil( header );
			userToken = util.getUserSearchPath();
		}
		catch (SDKClientException e)
		{
			// Any failure while resolving the search path is reported as invalid user data, with
			// the cause kept.
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_INVALID_USER_DATA, e );
		}
		catch (EMFSecurityException e)
		{
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_INVALID_USER_DATA, e );
		}
		catch( Exception e )
		{
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_INVALID_USER_DATA, e );
		}

		if( userToken != null )
		{
			HTSTaskUser user = findOrStoreUser( userToken, false,
					LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup() );
			return user;
		}
		else
		{
			// A resolved but null search path is reported as inaccessible rather than invalid user
			// data.
			throw new HumanTaskServiceException( UsI18NCode.MSG_US_INACCESSIBLE_USER_DATA );
		}
	}
	
	/**
	 * Reads only the first user list and the first group list of the entity; users are looked up
	 * as non-groups and groups as groups, all under the given lpg, and users come before groups in
	 * the result.
	 */
	@Override
	public List<HTSTaskUser> getUsers( TOrganizationalEntity oed, String lpg )
			throws HumanTaskServiceException
	{

		List<HTSTaskUser> userPojos = new ArrayList<HTSTaskUser>();

		TUserlist users = oed.sizeOfUsersArray() != 0 ? oed.getUsersArray( 0 ) : null;
		TGrouplist groups = oed.sizeOfGroupsArray() != 0 ? oed.getGroupsArray( 0 ) : null;
		for( int j = 0; (users != null && j < users.sizeOfUserArray()); j++ )
		{
			//We don't need to make groups calls for the 
			//Users that are not groups.
			HTSTaskUser user = findOrStoreUser( users.getUserArray( j ), false, lpg );
			userPojos.add( user );
		}
		for( int j = 0; (groups != null && j < groups.sizeOfGroupArray()); j++ )
		{
			HTSTaskUser user = findOrStoreUser( groups.getGroupArray( j ), true, lpg );
			// An existing record is returned without its group flag being updated, so a group
			// token already stored as a plain user fails here with a conflict error naming the
			// token.
			if( !user.isGroup() )
			{
				Utils.throwHumanTaskServiceException(
						UsI18NCode.MSG_USV_ERROR_CONFLICTED_GROUP_USER_ROLE,
						new Object[]
						{ user.getUserToken() } );
			}
			userPojos.add( user );
		}
		return userPojos;
	}

	@Override
	public HTSTaskUser findOrStoreUser( String userToken )
			throws HumanTaskServiceException
	{
		return findOrStoreUser( userToken, false, LogicalPeopleGroupSupportFactory.getInstance()
				.getDefaultLogicalPeopleGroup() );
	}

	/**
	 * Trims the token and returns the first record for it in the default logical people group, or
	 * null when there is none; nothing is created.
	 */
	@Override
	public HTSTaskUser findUser( String userToken )
			throws HumanTaskServiceException
	{
		TaskuserDAO tudao = DAOFactory.getFactory().buildTaskuserDAO();
		if( userToken != null ){
			userToken = userToken.trim();
		}
		List<HTSTaskUser> list = tudao.findByUser(userToken, LogicalPeopleGroupSupportFactory.getInstance()
				.getDefaultLogicalPeopleGroup());
		HTSTaskUser user = null;
		if( list != null && list.size() > 0 ){
			user = list.get( 0 );
		}
		return user;
	}

	/**
	 * Key under which the per-thread user map is kept in the thread properties.
	 */
	public static final String CACHED_USERS = "CACHED_USERS";

	/**
	 * Example: two calls on one thread with " bob " and "bob" and the same group both trim to
	 * "bob" and share one cache entry, so the second call does no lookup. Without thread
	 * properties every call goes to getOrStoreUser.
	 */
	@Override
	public HTSTaskUser findOrStoreUser( String userToken, boolean isGroup, String group )
			throws HumanTaskServiceException
	{
		if( userToken != null ){
			userToken = userToken.trim();
		}
		Map<String, Object> threadProps = null;
		HTSTaskUser user = null;
		
		if( AbstractContext.getThreadProperties() != null ){
			if( (threadProps = AbstractContext.getThreadProperties()) != null ){
				@SuppressWarnings("unchecked")
				Map<LPGUserKey, HTSTaskUser> cachedUsers = (Map<LPGUserKey, HTSTaskUser>) threadProps
						.get( CACHED_USERS );
				if( cachedUsers == null ){
					cachedUsers = new HashMap<LPGUserKey, HTSTaskUser>();
					threadProps.put( CACHED_USERS, cachedUsers );
				}
				// The key pairs token and group, so one token under two groups gets two separate
				// entries.
				user = cachedUsers.get( new LPGUserKey( userToken, group ) );

				if( user == null ){
					user = getOrStoreUser( userToken, isGroup, group );
					cachedUsers.put( new LPGUserKey( userToken, group ), user );
				}
			}
		}else{
			user = getOrStoreUser( userToken, isGroup, group );
		}

		return user;
	}

	/**
	 * Synchronized on this instance, so the lookup and the save of a missing user are not
	 * interleaved with another call to this method on the same object.
	 */
	private synchronized HTSTaskUser getOrStoreUser( String userToken, boolean isGroup,
			String group ) throws HumanTaskServiceException
	{
		HTSTaskUser user = findUser( userToken );
		if( user == null ){
			user = new HTSTaskUser( userToken, isGroup, group );
			user.setId( GuidUtils.create() );
			storeUser( user );
		}
		return user;
	}

	/**
	 * Begins and commits a transaction only when none is active, so a save inside a caller's
	 * transaction is left for that caller to commit or roll back.
	 */
	private void storeUser( HTSTaskUser user ) throws HumanTaskServiceException
	{
		boolean startedTrans = false;
		ITransactionHandler tx = null;
		try
		{
			tx = AbstractContext.getCurrentTransactionHandler();
			if( !tx.inTransaction() )
			{
				startedTrans = true;
				tx.beginTransaction();
			}
			getTaskUserDao().save( user );
			if( startedTrans ){
				tx.commitTransaction();
			}
		}
		catch( RuntimeException e )
		{
			// Only a transaction opened here is rolled back; the runtime error is then rethrown as
			// a HumanTaskServiceException.
			if( startedTrans ){
				tx.rollbackTransaction();
			}
			Utils.throwHumanTaskServiceException( e );
		}
	}

	/*
	 * Return set of strings where each string represents a member of the given group.
	 */
	@Override
	public Set<String> expandGroup( IAbstractContext context, HTSTaskUser user )
			throws HumanTaskServiceException
	{

		Set<String> users = null;
		try
		{
			// The group name is upper-cased before the support is chosen, so names that differ
			// only in case select the same support.
			String group = user.getLogicalPeopleGroup().toUpperCase();
			LogicalPeopleGroupSupport support = getPeopleGroupSupport( group, context.getHeader()
					.getBiBusHeader() );
			users = support.expandGroup( user.getUserToken(), context );
		}
		catch( Exception e )
		{
			// Any failure, including a user with no group name, is rethrown as a
			// HumanTaskServiceException.
			Utils.throwHumanTaskServiceException( e );
		}

		return users;
	}

	/*
	 * Return set of strings where each string represents a role or group of the given user.
	 */
	@Override
	public Set<String> getCurrentUserRolesAndGroups( HTSTaskUser currentUser, IAbstractContext context )
			throws HumanTaskServiceException
	{

		Set<String> groups = null;
		try
		{
			// Same upper-casing and support choice as in expandGroup, but asks for the groups the
			// user belongs to.
			String group = currentUser.getLogicalPeopleGroup().toUpperCase();
			LogicalPeopleGroupSupport support = getPeopleGroupSupport( group, context.getHeader()
					.getBiBusHeader() );
			groups = support.getGroups( currentUser.getUserToken(), context );
		}
		catch( Exception e )
		{
			Utils.throwHumanTaskServiceException( e );
		}

		return groups;
	}

	/**
	 * Returns the name already held on the user for the locale; the header is not used.
	 */
	public String getUserNameFromCache( BiBusHeader biBusHeader, HTSTaskUser user, Locale locale )
			throws HumanTaskServiceException
	{
		return user.getDisplayName( locale );
	}

	@Override
	public String getUserName( IAbstractContext context, HTSTaskUser user )
			throws HumanTaskServiceException
	{
		String value = null;

		// With caching on, the display-name store handler runs under a retry handler with the
		// context and its result is returned; otherwise the name comes straight from the group
		// support.
		if( isCachingUserNames() )
		{
			UserDisplayNameStoreHandler userDisplayHandler = new UserDisplayNameStoreHandler( user );
			new RetryHandler( userDisplayHandler ).handleRequestImpl( context );
			value = userDisplayHandler.getDisplayName();
		}
		else
		{
			value = getUserName( context.getHeader()
					.getBiBusHeader(), user, context.getLocale() );
		}

		return value;
	}

	private boolean isCachingUserNames()
	{
		// A missing property means caching is on; Boolean.valueOf is true only for "true" in any
		// case, so a value such as "yes" turns caching off.
		String doCache = HTSServerProperties.getInstance().getProperty( "userNames.cache" );

		if( doCache == null )
		{
			doCache = "true";
		}

		return Boolean.valueOf( doCache );
	}

	/**
	 * Built once on first use by getTaskUserDao and shared by all later saves.
	 */
	private TaskuserDAO taskUserDao;

	private synchronized TaskuserDAO getTaskUserDao()
	{
		if( taskUserDao == null )
		{
			taskUserDao = DAOFactory.getFactory().buildTaskuserDAO();
		}
		return taskUserDao;
	}

	@Override
	public LogicalPeopleGroupSupport getPeopleGroupSupport( String lpg, BiBusHeader header )
			throws HumanTaskServiceException
	{
		LogicalPeopleGroupSupport support = LogicalPeopleGroupSupportFactory.getInstance()
				.getLogicalPeopleGroupSupport( lpg == null ? null : lpg );
		// The support is initialized with the given header on every call, not only when first
		// created.
		support.initialize( header );

		return support;
	}

	/**
	 * Builds a new header whose credential is the user token followed by "/credential", for
	 * example "u1/credential" for token "u1", logs it on and returns the updated header.
	 */
	@Override
	public BiBusHeader logon( HTSTaskUser user )
	{

		try
		{
			IAuthenticator auth = AuthenticatorFactory.getInstance();
			JobBiBusHeaders headers = new JobBiBusHeaders( new BiBusHeader() );
			headers.setCamCredential( user.getUserToken() + "/credential" );
			auth.logon( headers );
			return headers.getBiBusHeader();
		}
		catch (SDKClientException e)
		{
			Utils.logException( e );
		}
		catch (EMFSecurityException e)
		{
			Utils.logException( e );
		}

		// Reached only after an SDK or security error has been logged, so callers get null on a
		// failed logon.
		return null;
	}

	@Override
	public void logoff( BiBusHeader header )
	{
		try
		{
			// Security errors during logoff are logged and not passed on.
			IAuthenticator auth = AuthenticatorFactory.getInstance();
			auth.logoff( header );
		}
		catch (EMFSecurityException e)
		{
			Utils.logException( e );
		}
	}

	/**
	 * Returns the level name from records whose user token equals the given user's; levels are
	 * compared by enum ordinal, and when several records match, the last one with a known level
	 * wins.
	 */
	@Override
	public String getTaskReadLevelForUser( HTSTask task, HTSTaskUser user )
	{
		List<HTSTaskReadBy> readBys = task.getTaskReadBys();
		// Stays empty when the list is null, no record matches, or the stored level is neither
		// ACKNOWLEDGED nor LOOKED_AT.
		String taskReadLevel = "";
		if( readBys != null )
		{
			for( HTSTaskReadBy htsTaskReadBy : readBys )
			{
				if( htsTaskReadBy.getUser().getUserToken().equals( user.getUserToken() ) ){
					if( htsTaskReadBy.getTaskReadLevel() == HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED
							.ordinal() ){
						taskReadLevel = HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED.name();
					}else if( htsTaskReadBy.getTaskReadLevel() == HTSTaskReadBy.READ_LEVEL.LOOKED_AT
							.ordinal() ){
						taskReadLevel = HTSTaskReadBy.READ_LEVEL.LOOKED_AT.name();
					}
				}
			}
		}
		return taskReadLevel;
	}

	@Override
	public String getUserName( BiBusHeader biBusHeader, HTSTaskUser user, Locale locale )
			throws HumanTaskServiceException
	{
		String name = null;
		try
		{
			// Picks the support from the user's upper-cased group and asks it for the display name
			// in the given locale; any failure is rethrown as a HumanTaskServiceException.
			String group = user.getLogicalPeopleGroup().toUpperCase();
			LogicalPeopleGroupSupport support = getPeopleGroupSupport( group, biBusHeader );
			name = support.getDisplayName( user.getUserToken(), locale );
		}
		catch( Exception e )
		{
			Utils.throwHumanTaskServiceException( e );
		}
		return name;
	}

	@Override
	public String getDefaultLogicalPeopleGroup()
	{
		return LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup();
	}
}
