/*
 * Hands out typed collections of the access-control database, one getter pair per ACS type. Each
 * getter that takes a PersistenceService looks up the database and binds the named collection to
 * its Nobject class, so documents decode as that type. It then requests the collection's sorted
 * indexes before returning it. The no-argument overload passes PersistenceService.getInstance()
 * instead. The index request runs on every call, not once, so callers need no separate setup step
 * before fetching a collection.
 */
package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.nobject.NobjectCollection;

/**
 * Database access for ACS collections
 *
 */
public class ACSPersistence
{
	//
	// Collection Constants
	//
	public static final String ACCESS_CONTROL_DB = "access-control";
	/**
	 * Collection names inside ACCESS_CONTROL_DB; the public ones let other classes reach the same
	 * collections directly, while the private ones are reachable only through the getters below.
	 */
	private static final String ACCOUNTS_COL = "accounts";
	private static final String TENANTS_COL = "tenants";
	public static final String USERS_COL = "users";
	private static final String GROUPS_COL = "groups";
	public static final String CAPABILITIES_COL = "capabilities";
	public static final String ROLES_COL = "roles";
	public static final String ACCESS_VERSION_COL = "access-version";
	
	public static NobjectCollection<Account> getAccountsCollection(PersistenceService ps) throws PersistenceException
	{
		IDocumentDatabase db = ps.getDatabase( ACCESS_CONTROL_DB );
		NobjectCollection<Account> accountCol = db.getNobjectCollection( ACCOUNTS_COL, Account.class );
		// Single ascending index on name, with the third flag true as on every name-keyed index
		// below; only the users tenant-id index and the groups members index pass false there.
		accountCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{"name"}, 
								new ESortOrder[]{ESortOrder.ASCENDING},
								true, 
								false );
		return accountCol;
	}
	
	/**
	 * Shortcut for the shared service instance; it behaves exactly like the overload above.
	 */
	public static NobjectCollection<Account> getAccountsCollection() throws PersistenceException
	{
		return getAccountsCollection( PersistenceService.getInstance() );
	}
	
	public static NobjectCollection<Tenant> getTenantsCollection(PersistenceService ps) throws PersistenceException
	{
		IDocumentDatabase db = ps.getDatabase( ACCESS_CONTROL_DB );
		NobjectCollection<Tenant> tenantCol = db.getNobjectCollection( TENANTS_COL, Tenant.class );
		// Compound index with account-id first and then name, so entries sort by account and by
		// name within it; the field array and the order array must line up entry for entry.
		tenantCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{Tenant.KEY_ACCOUNT_ID, Tenant.KEY_NAME}, 
								new ESortOrder[]{ESortOrder.ASCENDING, ESortOrder.ASCENDING},
								true, 
								false );
		return tenantCol;
	}
	
	public static NobjectCollection<Tenant> getTenantsCollection() throws PersistenceException
	{
		return getTenantsCollection( PersistenceService.getInstance() );
	}
	
	public static NobjectCollection<User> getUsersCollection(PersistenceService ps) throws PersistenceException
	{
		IDocumentDatabase db = ps.getDatabase( ACCESS_CONTROL_DB );
		NobjectCollection<User> userCol = db.getNobjectCollection( USERS_COL, User.class );
		// Users get two separate indexes, one on tenant-id with the third flag false and one on
		// external-user-id with it true; both keys are literal strings rather than constants.
		userCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{"tenant-id"}, 
								new ESortOrder[]{ESortOrder.ASCENDING},
								false, 
								false );
		userCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{"external-user-id"}, 
								new ESortOrder[]{ESortOrder.ASCENDING},
								true, 
								false );
		return userCol;
	}
	
	public static NobjectCollection<User> getUsersCollection() throws PersistenceException
	{
		return getUsersCollection( PersistenceService.getInstance() );
	}
	
	public static NobjectCollection<Group> getGroupsCollection(PersistenceService ps) throws PersistenceException
	{
		IDocumentDatabase db = ps.getDatabase( ACCESS_CONTROL_DB );
		NobjectCollection<Group> groupCol = db.getNobjectCollection( GROUPS_COL, Group.class );
		groupCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{"tenant-id", Group.KEY_NAME}, 
								new ESortOrder[]{ESortOrder.ASCENDING, ESortOrder.ASCENDING},
								true, 
								false );
		// Index on the members field of Group, which holds a list of ids; the third flag is false
		// here.
		groupCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{Group.KEY_MEMBERS}, 
								new ESortOrder[]{ESortOrder.ASCENDING},
								false, 
								false );
		return groupCol;
	}
	
	public static NobjectCollection<Group> getGroupsCollection() throws PersistenceException
	{
		return getGroupsCollection( PersistenceService.getInstance() );
	}
	
	public static NobjectCollection<Capability> getCapabilitiesCollection(PersistenceService ps) throws PersistenceException
	{
		IDocumentDatabase db = ps.getDatabase( ACCESS_CONTROL_DB );
		NobjectCollection<Capability> capabilityCol = db.getNobjectCollection( CAPABILITIES_COL, Capability.class );
		// Keyed by name and then type; a Capability built without a type encodes its type as an
		// empty string, so it still has a value for the second key.
		capabilityCol.getDocumentCollection().ensureSortedIndex( 
								new String[]{Capability.KEY_NAME, Capability.KEY_TYPE}, 
								new ESortOrder[]{ESortOrder.ASCENDING, ESortOrder.ASCENDING},
								true, 
								false );
		return capabilityCol;
	}
	
	public static NobjectCollection<Capability> getCapabilitiesCollection() throws PersistenceException
	{
		return getCapabilitiesCollection( PersistenceService.getInstance() );
	}
	
	public static NobjectCollection<Role> getRolesCollection(PersistenceService ps) throws PersistenceException
	{
		IDocumentDatabase db = ps.getDatabase( ACCESS_CONTROL_DB );
		NobjectCollection<Role> roleCol = db.getNobjectCollection( ROLES_COL, Role.class );
		// Same tenant-id then name shape as the groups index, but taken from the Role key
		// constants.
		roleCol.getDocumentCollection().ensureSortedIndex( 
                                new String[]{Role.KEY_TENANT_ID, Role.KEY_NAME}, 
                                new ESortOrder[]{ESortOrder.ASCENDING, ESortOrder.ASCENDING},
                                true, 
                                false );
		return roleCol;
	}
	
	public static NobjectCollection<Role> getRolesCollection() throws PersistenceException
	{
		return getRolesCollection( PersistenceService.getInstance() );
	}

}
