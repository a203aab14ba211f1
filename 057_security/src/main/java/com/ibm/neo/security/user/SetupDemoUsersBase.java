/*
 * Seeds the access control store with two demo accounts, each holding one tenant, five users and
 * three groups, and can wipe that data again. create drives the flow: ensureTenant finds or builds
 * each tenant with its default roles, createUser makes a user, gives it a derived external user id
 * and hands its role to ensureUserRole, and createGroup links users made just before. The order
 * matters, since a tenant must exist before its users, and users before the groups that list their
 * ids. dropAllUserInfo drops the account, tenant, group and user collections but leaves the roles
 * collection untouched.
 */
package com.ibm.neo.security.user;

import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.capability.mongo.DefaultRoleSetup;
import com.ibm.neo.security.capability.mongo.MongoRoleAndCapabilityManipulator;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.nodel.User;
import com.ibm.neo.security.nodel.wa.WATenant;
import com.ibm.neo.security.nodel.wa.WAUser;
import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetupDemoUsersBase
{
    /**
     * Account and tenant names used by create; ensureTenant looks up tenants by the tenant name.
     */
    public static final String COKE_ACCOUNT = "coke";
    /**
     * Each account constant is paired with the tenant constant after it; create always passes the
     * two together.
     */
    public static final String COKE_TENNANT = "Coke-Sales";
    public static final String PEPSI_ACCOUNT = "Pepsi";
    public static final String PEPSI_TENNANT = "Pepsi-Marketing";

    public void dropAllUserInfo()
        throws PersistenceException
    {
        ACSPersistence.getAccountsCollection().drop();
        ACSPersistence.getTenantsCollection().drop();
        ACSPersistence.getGroupsCollection().drop();
        ACSPersistence.getUsersCollection().drop();
    }

    /**
     * _accountName is used only when a new account is created and in the log message; it plays no
     * part in the lookup.
     */
    public Tenant ensureTenant(AccessControlService _acs, String _accountName, String _name)
        throws GeneralPersistenceException
    {
        Tenant tenant;
        try
        {
            // The tenant is looked up by the tenant name. If nothing
            // matches, a new account and tenant are made, so a rerun creates them again unless a
            // tenant with that name exists.
            tenant = ACSPersistence.getTenantsCollection().findOne(
                new QueryBuilder()
                    .equalTo("name", _name)
                .toDocument());
    
            if (tenant != null)
            {
                System.out.println(_accountName + " account artifacts already exist.");
                return tenant;
            }
            else
            {
                Account account = _acs.createAccount(_accountName);
                System.out.println("Created account: " + _accountName);
    
                tenant = _acs.createTenant(account.getId(), _name);
    
                // The new tenant is wrapped and saved again with a derived tenant id, e.g.
                // "watenant.Coke-Sales" for the Coke tenant, while the plain Tenant from
                // createTenant is what gets returned.
                WATenant waTenant = new WATenant(tenant);
                waTenant.setWaTenantId("watenant." + tenant.getName());
                ACSPersistence.getTenantsCollection().save(waTenant);
            }
        }
        catch (PersistenceException e)
        {
            // Persistence failures from the lookup or the saves are rethrown as one exception
            // type, marked UNKNOWN.
            throw new GeneralPersistenceException(e, GeneralPersistenceException.Type.UNKNOWN);
        }
    
        // Reached only for a newly made tenant, because an existing one returns early above;
        // default roles must exist here because ensureUserRole later finds roles by name within
        // the tenant.
        new DefaultRoleSetup(tenant.getId(), _acs).ensureDefaults();

        return tenant;
    }

    public void create(AccessControlService _acs)
        throws Exception
    {
        Tenant cokeTenant = this.ensureTenant(_acs, COKE_ACCOUNT, COKE_TENNANT);
    
        User cokeadmin = this.createUser(_acs, cokeTenant, "cokeadmin", "CokeAdmin", "admin@coke.com", "administrator");
        User alice = this.createUser(_acs, cokeTenant, "alice", "Alice Applebee", "alice@coke.com", "contributor");
        this.createUser(_acs, cokeTenant, "alan", "Alan Consumer", "alan@coke.com", "consumer");
        User alex = this.createUser(_acs, cokeTenant, "alex", "Alex Ankle", "alex@coke.com", "creator");
        // A null role makes createUser skip ensureUserRole, so this user ends up with no role at
        // all.
        User norolecoke = this.createUser(_acs, cokeTenant, "norolecoke", "No Role Coke", "norole@coke.com", null);
    
        // Group members come from the users returned above; alan, whose result is discarded, joins
        // no group, and the same goes for bollo below.
        this.createGroup(_acs, cokeTenant, "Normal Coke Users", Arrays.asList(alice.getId(), alex.getId()));
        this.createGroup(_acs, cokeTenant, "Admin Coke Users", Arrays.asList(cokeadmin.getId()));
        this.createGroup(_acs, cokeTenant, "No Role Coke Users", Arrays.asList(norolecoke.getId()));
    
        Tenant pepsiTenant = this.ensureTenant(_acs, PEPSI_ACCOUNT, PEPSI_TENNANT);
    
        User pepsiadmin = this.createUser(_acs, pepsiTenant, "pepsiadmin", "Pepsi admin", "admin@pepsi.com", "administrator");
        User bob = this.createUser(_acs, pepsiTenant, "bob", "Bob Berrington", "bob@pepsi.com", "contributor");
        User barry = this.createUser(_acs, pepsiTenant, "barry", "Barry Bankit", "barry@pepsi.com", "creator");
        this.createUser(_acs, pepsiTenant, "bollo", "Bollo Consumption", "bollo@pepsi.com", "consumer");
        User norolepepsi = this.createUser(_acs, pepsiTenant, "norolepepsi", "No Role Pepsi", "norole@pepsi.com", null);
    
        this.createGroup(_acs, pepsiTenant, "Normal Pepsi Users", Arrays.asList(bob.getId(), barry.getId()));
        this.createGroup(_acs, pepsiTenant, "Admin Pepsi Users", Arrays.asList(pepsiadmin.getId()));
        this.createGroup(_acs, pepsiTenant, "No Role Pepsi Users", Arrays.asList(norolepepsi.getId()));
    }

    public User createUser(AccessControlService _acs, Tenant _tenant, String _name, String _fullName, String _email, String _role)
        throws Exception
    {
        // Unlike the harvester version, there is no lookup first, so every call creates a new user
        // record.
        User user = _acs.createUser(_tenant.getAccountId(), _tenant.getId(), _name, _fullName, _email, new ArrayList<>());
        
        WAUser waUser = new WAUser(user);
        waUser.setWaUserId("wauser." + _email);
        ACSPersistence.getUsersCollection().save(waUser);
    
        // print leaves the line open so that one of the two branches below can finish it.
        System.out.print("Created user: " + _name);
        if (_role != null)
        {
            this.ensureUserRole(_acs, user, _role);
            System.out.println(" in role " + _role);
        }
        else
        {
            System.out.println(" with no roles defined ");
        }
        
        return user;
    }

    public void createGroup(AccessControlService _acs, Tenant _tenant, String _name, List<IONObjectId> _members) throws Exception
    {
        // Both trailing list arguments are passed as empty lists, so the group starts with members
        // only.
        _acs.createGroup(_tenant.getAccountId(), _tenant.getId(), _name, _members, new ArrayList<>(0), new ArrayList<>(0));
        System.out.print("Created group: " + _name);
    
        // Checks for null as well as empty, so an absent member list still prints "with no
        // members".
        if (_members != null && _members.size() > 0)
        {
            System.out.println(" with " + _members.size() + " member(s)");
        }
        else
        {
            System.out.println(" with no members");
        }
    }

    public void ensureUserRole(AccessControlService _acs, User _user, String _role)
        throws Exception
    {
        MongoRoleAndCapabilityManipulator capabilityManipulator = new MongoRoleAndCapabilityManipulator(_acs);
        
        NobjectCollection<Role> roleCol = ACSPersistence.getRolesCollection();
        // The tenant comes from the user record, so only a role in the user's own tenant can
        // match, e.g. tenant-id of Coke-Sales with name "creator"; findOne returns a single match.
        Role role = roleCol.findOne(
            new QueryBuilder()
                .equalTo("tenant-id", _user.getTenantId())
                .equalTo("name", _role)
            .toDocument());
        
        capabilityManipulator.assignRoleToUser(null, role, _user);
    }
}
