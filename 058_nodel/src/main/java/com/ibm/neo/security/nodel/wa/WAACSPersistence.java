package com.ibm.neo.security.nodel.wa;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.nodel.User;

/**
 * Holds Watson Analytics specific access control system (ACS) persistence
 * methods
 * <p>
 * The <i>WAACSPersistence</i> class extends or modifies certain class-level
 * persistence methods in the {@link ACSPersistence} class to
 * implement Watson Analytics-specific ACS methods. This design avoids modifying
 * the generic tooling application programming interfaces (APIs) to
 * support Analytics-specific information.
 * </p>
 * 
 */
public class WAACSPersistence {
	/**
	 * "getAccountsCollection" function (without input parameters) calls the
	 * {@link ACSPersistence} getAccountsCollection method
	 * <p>
	 * The "getAccountsCollection" function calls the
	 * {@link ACSPersistence#getAccountsCollection()} method and creates a
	 * manageable collection. To create an index, the
	 * "getAccountsCollection" function specifies a unique
	 * <a href="WAAccount.html#KEY_WA_ACCOUNT_ID">
	 * <code>WAAccount.KEY_WA_ACCOUNT_ID</code></a> key
	 * on the {@link Account} object and then returns that collection.
	 * </p>
	 * 
	 * @return A nobject collection of WA accounts that corresponds to an
	 *         existing collection, or a collection that is created by the
	 *         system.
	 * @exception PersistenceException
	 *                Indicates that the function did not successfully create or
	 *                retrieve the collection, create the index, or both.
	 */
	public static NobjectCollection<Account> getWaAccountsCollection()
			throws PersistenceException {

		return getWaAccountsCollection(PersistenceService.getInstance());
	}

	/**
	 * * "getAccountsCollection" function with a PersistenceService object
	 * * input parameter
	 * <p>
	 * The "getWaAccountsCollection" function calls the
	 * {@link ACSPersistence#getAccountsCollection(PersistenceService)} method
	 * and creates a manageable collection. To create an index, the
	 * "getAccountsCollection" method specifies a unique key on the 
	 * {@link Account} object and then returns the collection.
	 * </p>
	 * 
	 * @param ps
	 *            PersistenceService object
	 * @return A nobject collection of WA accounts that corresponds to an
	 *         existing collection, or a collection that is created by the
	 *         system.
	 * @exception PersistenceException
	 *                Indicates that the function did not successfully create or
	 *                retrieve the collection, create the index, or both.
	 */
	public static NobjectCollection<Account> getWaAccountsCollection(
			PersistenceService ps) throws PersistenceException {

		NobjectCollection<Account> accountsCol = ACSPersistence
				.getAccountsCollection(ps);
		// Each call asks for an ascending sorted index on the WA account id, with both boolean
		// options passed as true, before the collection is returned. Callers that need the WA
		// account id index should get the collection here rather than directly from
		// ACSPersistence.
		accountsCol.getDocumentCollection().ensureSortedIndex(
				new String[] { WAAccount.KEY_WA_ACCOUNT_ID },
				new ESortOrder[] { ESortOrder.ASCENDING }, true, true);
		return accountsCol;
	}

	/**
	 * "getTenantsCollection" function (without input parameters) calls the
	 * {@link ACSPersistence#getTenantsCollection()} method
	 * <p>
	 * The "getWaTenantsCollection" function calls the
	 * {@link ACSPersistence#getTenantsCollection()} method and returns a
	 * collection. To create an index, the "getWaTenantsCollection" function
	 * specifies a unique
	 * <a href="WATenant.html#KEY_WA_TENANT_ID">
	 * <code>WATenant.KEY_WA_TENANT_ID</code></a> key on the
	 * {@link Tenant} object.
	 * </p>
	 * 
	 * @return A nobject collection of WA tenants that corresponds to an
	 *         existing collection or a collection that is created by the
	 *         system.
	 * @exception PersistenceException
	 *                Indicates that the function did not successfully create or
	 *                retrieve the collection, create the index, or both.
	 */
	public static NobjectCollection<Tenant> getWaTenantsCollection()
			throws PersistenceException {
		return getWaTenantsCollection(PersistenceService.getInstance());
	}

	/**
	 * "getWaTenantsCollection" function with a PersistenceService *object
	 * parameter
	 * <p>
	 * The "getWaTenantsCollection" function calls the
	 * {@link ACSPersistence#getTenantsCollection(PersistenceService)}
	 * method and returns a collection. To create an index, the
	 * "getWaTenantsCollection" function specifies a unique
	 * <a href="WATenant.html#KEY_WA_TENANT_ID">
	 * <code>WATenant.KEY_WA_TENANT_ID</code></a> key on the {@link Tenant}
	 * object.
	 * </p>
	 * 
	 * @param ps
	 *            PersistenceService object
	 * @return A nobject collection of tenants that corresponds to an existing
	 *         collection or a collection that is created by the system.
	 * @exception PersistenceException
	 *                Indicates that the function did not successfully create or
	 *                retrieve the collection, create the index, or both.
	 */
	public static NobjectCollection<Tenant> getWaTenantsCollection(
			PersistenceService ps) throws PersistenceException {

		NobjectCollection<Tenant> tenantsCol = ACSPersistence
				.getTenantsCollection(ps);
		// Same index setup as for accounts, keyed on the WA tenant id, so lookups by that id can
		// use the index.
		tenantsCol.getDocumentCollection().ensureSortedIndex(
				new String[] { WATenant.KEY_WA_TENANT_ID },
				new ESortOrder[] { ESortOrder.ASCENDING }, true, true);
		return tenantsCol;
	}

	/**
	 * "getWaUsersCollection" function (without parameters) calls the
	 * {@link ACSPersistence#getUsersCollection()} method
	 * <p>
	 * The "getWaUsersCollection" function calls the
	 * {@link ACSPersistence#getUsersCollection()} method and returns a
	 * collection. To create an index, the "getWaUsersCollection" function
	 * specifies a unique <a href="WAUser.html#KEY_WA_USER_ID">
	 * <code>WAUser.KEY_WA_USER_ID</code></a> key on the
	 * {@link User} object.
	 * </p>
	 * 
	 * @return A nobject collection of users that corresponds to an existing
	 *         collection or a collection that is created by the system.
	 * @exception PersistenceException
	 *                Indicates that the function did not successfully create or
	 *                retrieve the collection, create the index, or both.
	 */
	public static NobjectCollection<User> getWaUsersCollection()
			throws PersistenceException {
		return getWaUsersCollection(PersistenceService.getInstance());
	}

	/**
	 * "getWaUsersCollection" function with a PersistenceService
	 * objectinput parameter
	 * <p>
	 * The "getWaUsersCollection" function calls the
	 * {@link ACSPersistence#getUsersCollection(PersistenceService)} method and returns a
	 * collection. To create an index, the "getWaUsersCollection" function
	 * specifies a unique <a href="WAUser.html#KEY_WA_USER_ID">
	 * <code>WAUser.KEY_WA_USER_ID</code></a> key on the
	 * {@link User} object.
	 * </p>
	 * 
	 * @param ps
	 *            PersistenceService object
	 * @return A nobject collection of users that corresponds to an existing
	 *         collection or a collection that is created by the system.
	 * @exception PersistenceException
	 *                Indicates that the function did not successfully create or
	 *                retrieve the collection, create the index, or both.
	 */
	public static NobjectCollection<User> getWaUsersCollection(
			PersistenceService ps) throws PersistenceException {
		NobjectCollection<User> usersCol = ACSPersistence
				.getUsersCollection(ps);
		// Same index setup, keyed on the WA user id. Users built with tracking on whose WA id was
		// never set leave that key out of the document entirely.
		usersCol.getDocumentCollection().ensureSortedIndex(
				new String[] { WAUser.KEY_WA_USER_ID },
				new ESortOrder[] { ESortOrder.ASCENDING }, true, true);
		return usersCol;
	}

}
