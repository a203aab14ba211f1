/*
 * Runs AccessControlService on the in-memory persistence gateway with a Shiro ini from the
 * classpath. Accounts, tenants, roles and users are created, then the tests check logon, session
 * resume, logout, capabilities, lookup by external id, and a scheduled task keeping the caller's
 * identity. Each test initializes both services itself and the AfterEach hook terminates them, so
 * no service instance carries over between tests.
 */
package com.ibm.neo.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.capability.mongo.DefaultRoleSetup;
import com.ibm.neo.security.capability.mongo.MongoCapabilityService;
import com.ibm.neo.security.identity.DefaultRolesAndCapabilities;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.shiro.ForkingSubjectAwareScheduledExecutorService;
import com.ibm.neo.security.shiro.TrustedExternalToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AccessControlServiceTest {

    /**
     * Both services are terminated after every test because each test calls initialize on them
     * again; access control is terminated before the persistence it was initialized after.
     */
    @AfterEach
    void terminate() {
        AccessControlService.terminate();
        PersistenceService.terminate();
    }

    @Test
    void logonResumeAndCapabilities() throws Exception {
        Properties ps = new Properties();
        // MemPersistenceGatewayFactory keeps the store in memory only.
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(ps);
        Properties config = new Properties();
        config.setProperty(AccessControlService.PROP_SHIRO_INI_RESOURCE_PATH, "classpath:com/ibm/neo/security/shiro.ini");
        AccessControlService.initialize(config);
        AccessControlService acs = AccessControlService.getInstance();

        Account account = acs.createAccount("acme");
        Tenant tenant = acs.createTenant(account.getId(), "sales");
        // DefaultRoleSetup creates the tenant's default roles, which role() then looks up by name
        // for the two users.
        new DefaultRoleSetup(tenant.getId(), acs).ensureDefaults();
        // Alice is created with a capitalized external id yet logs on below as alice; the
        // mixed-case test shows the id is read back lowercase.
        acs.createUser(account.getId(), tenant.getId(), "Alice", "Alice", "alice@acme.example", Arrays.asList(role(acs, tenant, "creator")));
        acs.createUser(account.getId(), tenant.getId(), "bob", "Bob", "bob@acme.example", Arrays.asList(role(acs, tenant, "consumer")));

        Subject alice = acs.logon(new TrustedExternalToken("alice", "acme"), false);
        Serializable sessionId = alice.getSession().getId();
        // Logon records the tenant's name in the session, so the subject now carries sales.
        assertEquals("sales", alice.getSession().getAttribute("tenant.name"));

        // Resuming by the saved id yields the same principal and makes the tenant current; the
        // creator role is expected to carry CREATE_WB.
        Subject resumed = acs.resumeSession(sessionId, true);
        try {
            assertEquals(alice.getPrincipal(), resumed.getPrincipal());
            assertEquals(tenant.getId(), acs.getCurrentTenantId());
            assertTrue(new MongoCapabilityService(acs).hasCapability(null, DefaultRolesAndCapabilities.CREATE_WB));
        } finally {
            acs.logout();
        }
        // After logout the session id no longer resumes, so null comes back.
        assertNull(acs.resumeSession(sessionId, false));

        acs.logon(new TrustedExternalToken("bob", "acme"));
        try {
            // Bob holds only the consumer role, which lacks CREATE_WB.
            assertFalse(new MongoCapabilityService(acs).hasCapability(null, DefaultRolesAndCapabilities.CREATE_WB));
        } finally {
            acs.logout();
        }

        // credentials naming another account are refused, as is an unknown user
        assertThrows(AuthenticationException.class, () -> acs.logon(new TrustedExternalToken("alice", "globex"), false));
        assertThrows(AuthenticationException.class, () -> acs.logon(new TrustedExternalToken("carol", "acme"), false));
    }

    @Test
    void userIsFoundByMixedCaseExternalId() throws Exception {
        Properties ps = new Properties();
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(ps);
        Properties config = new Properties();
        config.setProperty(AccessControlService.PROP_SHIRO_INI_RESOURCE_PATH, "classpath:com/ibm/neo/security/shiro.ini");
        AccessControlService.initialize(config);
        AccessControlService acs = AccessControlService.getInstance();

        Account account = acs.createAccount("acme");
        Tenant tenant = acs.createTenant(account.getId(), "sales");
        acs.createUser(account.getId(), tenant.getId(), "Alice", "Alice", "alice@acme.example", new ArrayList<>());
        // The user was created with Alice, is found by that id and reports alice, so the stored id
        // is lowercase and the lookup ignores case.
        assertEquals("alice", acs.getUserByExternalId("Alice").getExternalUserId());
    }

    @Test
    void aRepeatingTaskRunsAsTheLoggedOnUserEveryTime() throws Exception {
        Properties ps = new Properties();
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(ps);
        Properties config = new Properties();
        config.setProperty(AccessControlService.PROP_SHIRO_INI_RESOURCE_PATH, "classpath:com/ibm/neo/security/shiro.ini");
        AccessControlService.initialize(config);
        AccessControlService acs = AccessControlService.getInstance();

        Account account = acs.createAccount("acme");
        Tenant tenant = acs.createTenant(account.getId(), "sales");
        acs.createUser(account.getId(), tenant.getId(), "alice", "Alice", "alice@acme.example", new ArrayList<>());
        Subject alice = acs.logon(new TrustedExternalToken("alice", "acme"), false);

        // The wrapper is expected to run each scheduled run under the subject that scheduled it,
        // on the pool's single thread.
        ScheduledExecutorService pool = new ForkingSubjectAwareScheduledExecutorService(Executors.newSingleThreadScheduledExecutor());
        CountDownLatch runsAsAlice = new CountDownLatch(3);
        try {
            // Scheduling inside alice.execute makes Alice the subject the pool captures. The task
            // counts down only when the thread's current subject is Alice, so the latch reaches
            // zero only after three runs that saw her.
            alice.execute(() -> pool.scheduleWithFixedDelay(() -> {
                if (alice.getPrincipal().equals(SecurityUtils.getSubject().getPrincipal())) runsAsAlice.countDown();
            }, 0, 10, TimeUnit.MILLISECONDS));
            // The wait is capped at five seconds; at a 10 ms delay, three runs should come well
            // before that.
            assertTrue(runsAsAlice.await(5, TimeUnit.SECONDS));
        } finally {
            // shutdownNow stops the repeating task, which otherwise never ends.
            pool.shutdownNow();
        }
    }

    /**
     * Finds the role with this name in this tenant and returns the id of the first match. It
     * expects DefaultRoleSetup to have created that role.
     */
    private static com.ibm.neo.persist.ion.IONObjectId role(AccessControlService acs, Tenant tenant, String name) throws Exception {
        Role role = acs.findRoles(new QueryBuilder().equalTo(Role.KEY_NAME, name).equalTo(Role.KEY_TENANT_ID, tenant.getId()).toDocument()).get(0);
        return role.getId();
    }
}
