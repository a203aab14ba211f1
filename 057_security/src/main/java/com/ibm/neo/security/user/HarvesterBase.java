package com.ibm.neo.security.user;

import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.capability.mongo.DefaultRoleSetup;
import com.ibm.neo.security.capability.mongo.MongoRoleAndCapabilityManipulator;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.nodel.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains methods and utility functions that can be re-used by the specialized user harvesters.
 */
public class HarvesterBase
{
    /**
     * Attempts to find an existing user with the given <code>_externalUserId</code> and, if such is not found, creates
     * one. If found, updates the existing user to have the name <code>_fullName</code> and the email
     * <code>_email</code>.
     * 
     * @param _acs Instance of {@link com.ibm.neo.security.AccessControlService}.
     * @param _tenant The {@link com.ibm.neo.security.nodel.Tenant} record associated with the user.
     * @param _externalUserId The externally defined user identifier (not the internal object id).
     * @param _fullName The name of the user.
     * @param _email The email for the user.
     * @param _role The optional role assigned to the user. This should match one of the Defaults in
     *     {@link DefaultRoleSetup}. Unknown roles result in no role being assigned.
     * @throws Exception Thrown if there exists more than one user with the given
     *     <code>external-user-id</code>, if the existing user belongs to another tenant, or if any persistence
     *     error occurs.
     */
    public void createUser(AccessControlService _acs, Tenant _tenant, String _externalUserId, String _fullName,
                           String _email, String _role)
        throws Exception
    {
        // External ids are stored lower-cased by createUser, so the lookup lower-cases too; an
        // unmatched id yields an empty list, which falls through to the create branch below.
        List<User> users = _acs.findUsers(
            new QueryBuilder()
                .equalTo("external-user-id", _externalUserId.toLowerCase())
            .toDocument());

        boolean newUser = false;
        // exit always throws, so the duplicate and wrong-tenant branches never reach the logging
        // at the end of the method.
        if (users.size() > 1)
        {
            this.exit(-7, "There is more than one existing user record with the external-user-id " + _externalUserId + ".");
        }
        else if (users.size() == 1)
        {
            User user = users.get(0);
            // A user is never moved between tenants; an id already bound to another tenant is
            // rejected rather than rewritten.
            if (!user.getTenantId().equals(_tenant.getId()))
            {
                this.exit(-8, "Existing user " + user.getId().getIdentifier()
                    + " refers to tenant " + user.getTenantId().getIdentifier()
                    + ". Cannot reassign to tenant " + _tenant.getId().getIdentifier() + ".");
            }
            else
            {
                // Email and name are overwritten on every run, so the caller's values always win
                // over what is stored.
                user.setEmail(_email);
                user.setFullName(_fullName);
                ACSPersistence.getUsersCollection().save(user);

                // The role is re-applied on update as well, so a rerun with a different role
                // changes it; a null role resolves to creator.
                this.ensureUserRole(_acs, _tenant, user, _role);
            }
        }
        else
        {
            User user = _acs.createUser(_tenant.getAccountId(), _tenant.getId(), _externalUserId, _fullName, _email, new ArrayList<>());
            // Adding the new user to the found list lets the shared logging below read
            // users.get(0) on every path.
            users.add(user);

            this.ensureUserRole(_acs, _tenant, user, _role);
            newUser = true;
        }

        // Only reached with exactly one element in the list, since the other sizes either threw or
        // added one.
        User user = users.get(0);
        this.out((newUser ? "Creating" : "Updating") + " user record "
            + user.getId().getIdentifier() + " for user " + user.getExternalUserId() + ".");
    }
    
    /**
     * Creates or reuses a single {@link com.ibm.neo.security.nodel.Account} with the name <code>_accountName</code>.
     * 
     * @param _acs Instance of {@link com.ibm.neo.security.AccessControlService}.
     * @param _accountName The unique name of the account.
     * @return The new or pre-existing {@link com.ibm.neo.security.nodel.Account}.
     * @throws Exception Thrown in several scenarios:
     * <ol>
     *     <li>Multiple accounts with the name <code>_accountName</code> exist.</li>
     *     <li>The persistence fails for any reason.</li>
     * </ol>
     */
    public Account ensureAccount(AccessControlService _acs, String _accountName)
        throws Exception
    {
        // Matching is by name alone, so the same name must map to at most one account across the
        // whole store.
        List<Account> accounts = _acs.findAccounts(
            new QueryBuilder()
                .equalTo("name", _accountName)
            .toDocument());

        boolean newAccount = false;
        if (accounts.size() > 1)
        {
            this.exit(-4, "There is more than one existing account record with the name '" + _accountName + "'.");
        }
        else if (accounts.isEmpty())
        {
            // The found list is mutated so that the new and reused cases share one path to the
            // return value.
            accounts.add(_acs.createAccount(_accountName));
            newAccount = true;
        }

        Account account = accounts.get(0);
        this.out((newAccount ? "Creating" : "Reusing") + " account record " +
            account.getId().getIdentifier() + " for account " + account.getName() + ".");

        return account;
    }
    
    /**
     * Creates or reuses a single {@link com.ibm.neo.security.nodel.Tenant} with the name <code>_tenantName</code> and
     * the given <code>_account</code> as parent
     * @param _acs Instance of {@link com.ibm.neo.security.AccessControlService}.
     * @param _account The parent instance of {@link com.ibm.neo.security.nodel.Account}.
     * @param _tenantName The name of the new tenant.
     * @return The new or pre-existing {@link com.ibm.neo.security.nodel.Tenant}.
     * @throws Exception Thrown in several scenarios:
     * <ol>
     *     <li>Multiple tenants with the name <code>_tenantName</code> exist under the given <code>_account</code>.</li>
     *     <li>The persistence fails for any reason.</li>
     * </ol>
     */
    public Tenant ensureTenant(AccessControlService _acs, Account _account, String _tenantName)
        throws Exception
    {
        // Tenant names are unique only within their parent account; the same name may exist under
        // other accounts.
        List<Tenant> tenants = _acs.findTenants(
            new QueryBuilder()
                .equalTo("name", _tenantName)
                .equalTo("account-id", _account.getId())
            .toDocument());

        boolean newTenant = false;
        if (tenants.size() > 1)
        {
            this.exit(-5, "There is more than one existing tenant record with the name '" + _tenantName
                    + "' under account " + _account.getId().getIdentifier() + ".");
        }
        else if (tenants.isEmpty())
        {
            Tenant tenant = _acs.createTenant(_account.getId(), _tenantName);
            tenants.add(tenant);

            // Default roles are set up only when the tenant is created here, so a reused tenant
            // keeps whatever roles it has. This uses the singleton service rather than _acs.
            new DefaultRoleSetup(tenant.getId(), AccessControlService.getInstance()).ensureDefaults();
            newTenant = true;
        }

        Tenant tenant = tenants.get(0);
        this.out((newTenant ? "Creating" : "Reusing") + " tenant record " +
                tenant.getId().getIdentifier() + " for tenant " + tenant.getName() + ".");

        return tenant;
    }
    
    /**
     * Removes user, tenant, or account records from the access control service. If multiple items match a level
     * higher than the level specified, all of those that match are deleted along with downstream items.
     *
     * For example, if the tenant name '__demo' appears in multiple accounts and the same user identifier appears in
     * multiple tenant entries for the same account, this function will delete all the __demo user entries.
     *
     * @throws PersistenceException
     */
    public void removeEntries(AccessControlService _acs, String _accountName, String _tenantName,
                              String _externalUserId)
        throws PersistenceException
    {
        IDocumentCollection accountsCollection = ACSPersistence.getAccountsCollection().getDocumentCollection();
        List<IONObjectId> accountIds = accountsCollection.findAndProject(
            new QueryBuilder()
                .equalTo("name", _accountName)
            .toDocument(), "_id", IONObjectId.class).toListAndClose();

        // With no matching account nothing below runs, even if tenant or user arguments were
        // given.
        if (accountIds.isEmpty())
        {
            this.out("No accounts match the given account name.");
        }
        else
        {
            // The most specific non-null argument chooses what is deleted: a user id deletes
            // users, otherwise a tenant name deletes tenants, otherwise accounts are deleted.
            if (_tenantName != null)
            {
                IDocumentCollection tenantsCollection = ACSPersistence.getTenantsCollection().getDocumentCollection();
                // All accounts sharing the name are searched, so one tenant name may match tenants
                // under several accounts.
                List<IONObjectId> tenantIds = tenantsCollection.findAndProject(
                    new QueryBuilder()
                        .in("account-id", accountIds)
                        .equalTo("name", _tenantName)
                    .toDocument(), "_id", IONObjectId.class).toListAndClose();

                if (tenantIds.isEmpty())
                {
                    this.out("No tenants match the given account/tenant values.");
                }
                else
                {
                    if (_externalUserId != null)
                    {
                        // The user must sit in one of the matched tenants and accounts; users with
                        // the same id elsewhere are kept.
                        deleteUsers(_acs, _externalUserId,
                            new QueryBuilder()
                                .equalTo("external-user-id", _externalUserId.toLowerCase())
                                .in("tenant-id", tenantIds)
                                .in("account-id", accountIds),
                            "No users match the given account/tenant/external user id values.");
                    }
                    else
                    {
                        for (IONObjectId tenantId : tenantIds)
                        {
                            this.out("Deleting tenant record '" + tenantId.getIdentifier() + "' with tenant name '" +
                                _tenantName + "'.");
                            _acs.deleteTenant(tenantId);
                        }
                    }
                }
            }
            else if (_externalUserId != null)
            {
                deleteUsers(_acs, _externalUserId,
                    new QueryBuilder()
                        .equalTo("external-user-id", _externalUserId.toLowerCase())
                        .in("account-id", accountIds),
                    "No users match the given account/external user id values.");
            }
            else
            {
                for (IONObjectId accountId : accountIds)
                {
                    this.out("Deleting account record '" + accountId.getIdentifier() + "' with account name '" + _accountName + "'.");
                    _acs.deleteAccount(accountId);
                }
            }
        }
    }

    /**
     * Deletes every user record that <code>_usersQuery</code> matches, or says
     * <code>_noneMessage</code> when none does.
     */
    private void deleteUsers(AccessControlService _acs, String _externalUserId, QueryBuilder _usersQuery,
                             String _noneMessage)
        throws PersistenceException
    {
        IDocumentCollection usersCollection = ACSPersistence.getUsersCollection().getDocumentCollection();
        List<IONObjectId> userIds = usersCollection.findAndProject(
            _usersQuery.toDocument(), "_id", IONObjectId.class).toListAndClose();

        if (userIds.isEmpty())
        {
            this.out(_noneMessage);
        }
        else
        {
            for (IONObjectId userId : userIds)
            {
                this.out("Deleting user record '" + userId.getIdentifier() + "' with external user id '" +
                    _externalUserId + "'.");
                _acs.deleteUser(userId);
            }
        }
    }

    /**
     * Sets the given <code>_role</code> on the given <code>_user</code> for the given <code>_tenant</code>.
     * @param _acs Instance of the {@link com.ibm.neo.security.AccessControlService}.
     * @param _tenant The {@link com.ibm.neo.security.nodel.Tenant} in which to consider the  role.
     * @param _user The {@link com.ibm.neo.security.nodel.User} to which to assign the role.
     * @param _role The name of the role. If <code>null</code>, then the role <code>creator</code> is used. If an
     *    empty string or <code>none</code>, then the user's role list is cleared.
     * @throws Exception Thrown if there is a persistence issue.
     */
    private void ensureUserRole(AccessControlService _acs, Tenant _tenant, User _user, String _role)
        throws Exception
    {
        MongoRoleAndCapabilityManipulator capabilityManipulator = new MongoRoleAndCapabilityManipulator(_acs);

        // A null role falls back to creator, while "" or "none" in any case clears all roles.
        final String roleToFind = _role == null ? "creator" : _role;

        if ("".equals(roleToFind) || "none".equalsIgnoreCase(roleToFind))
        {
            // Clear out any roles the user has.
            capabilityManipulator.assignRolesToUser(null, new Role[0], _user);
        }
        else
        {
            // Only the first matching role in the tenant is assigned.
            List<Role> foundRoles = _acs.findRoles(
                new QueryBuilder()
                    .equalTo("tenant-id", _tenant.getId())
                    .equalTo("name", roleToFind)
                .toDocument());

            // An unknown role name finds nothing and leaves the user's roles unchanged without
            // error.
            if (foundRoles != null && foundRoles.size() > 0)
            {
                capabilityManipulator.assignRoleToUser(null, foundRoles.get(0), _user);
            }
        }
    }

    protected void err(String _message)
    {
        System.err.println(_message);
    }
    
    protected void out(String _message)
    {
        System.out.println(_message);
    }

    /**
     * The code is ignored; this always throws with the message, so callers stop at this point.
     */
    protected void exit(int _code, String _message)
        throws Exception
    {
        throw new Exception(_message);
    }
}
