/*
 * Upgrades a tenant's stored content from version 10 to 11, using the in-memory persistence
 * gateway and the access control service. The test stores a tenant at version 10 with one sale.
 * The upgrade service then runs CurrencyDelta and records the new version. Content at version 11
 * gains a currency while version 10's content stays as it was, and a rollback restores the
 * tenant's version.
 */
package com.ibm.neo.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Tenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpgradeServiceTest {

    /** The delta of version 11 (listed in the test resources' services file): every sale gets a currency. */
    public static class CurrencyDelta extends AbstractUpgradeDelta {
        @Override
        public int getTargetContentVersion() {
            return 11;
        }

        @Override
        public boolean isApplicable(IContext context) throws UpgradeException {
            try {
                // The delta applies only when the tenant has at least one sale.
                return sales().count() > 0;
            } catch (PersistenceException ex) {
                wrapException(ex);
                // Reached only if wrapException returns without throwing.
                return false;
            }
        }

        @Override
        public void apply(IContext context) throws UpgradeException {
            try {
                // An empty query matches every document, so every sale gets currency USD.
                sales().update(new IONObject(), new UpdateBuilder().set("currency", "USD").toDocument());
            } catch (PersistenceException ex) {
                wrapException(ex);
            }
        }

        @Override
        public void verify(IContext context) throws UpgradeException {
            try {
                // Verification passes only when the count of USD sales equals the total count.
                assertEquals(sales().count(), sales().count(new QueryBuilder().equalTo("currency", "USD").toDocument()));
            } catch (PersistenceException ex) {
                wrapException(ex);
            }
        }
    }

    private static IDocumentCollection sales() throws PersistenceException {
        return PersistenceService.getInstance().getTenantDatabase().getDocumentCollection("sales");
    }

    private static <T> T asTenant(Tenant tenant, Callable<T> work) throws Exception {
        // The stale tenant object and the upgraded one see different data below, so the tenant
        // passed in decides which content version work sees.
        return AccessControlService.getInstance().createSubjectForTenant(tenant).execute(work);
    }

    @AfterEach
    void terminate() {
        AccessControlService.terminate();
        PersistenceService.terminate();
    }

    @Test
    void upgradesStoredContentToTheNextVersion() throws Exception {
        Properties ps = new Properties();
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(ps);
        Properties config = new Properties();
        config.setProperty(AccessControlService.PROP_SHIRO_INI_RESOURCE_PATH, "classpath:com/ibm/neo/security/shiro.ini");
        config.setProperty(AccessControlService.PROP_ANONYMOUS_ALLOWED, "false");
        AccessControlService.initialize(config);
        AccessControlService acs = AccessControlService.getInstance();

        Account account = acs.createAccount("acme");
        Tenant tenant = acs.createTenant(account.getId(), "sales");
        // Version 10 is one below the delta's target of 11, so the upgrade has exactly one step to
        // take.
        tenant.setContentVersion(10);
        // Saving stores the version change rather than leaving it only on this object.
        ACSPersistence.getTenantsCollection().save(tenant);
        IONObject sale = new IONObject();
        sale.put("region", "east");
        asTenant(tenant, () -> {
            sales().insert(sale);
            return null;
        });

        IUpgradeService upgrade = UpgradeServiceFactoryLocator.getFactory(new Properties()).create(new Properties());
        try {
            assertEquals(11, upgrade.getTargetVersion());
            assertTrue(upgrade.needToUpgrade());
            // Joining waits for the upgrade to finish before needToUpgrade is checked again.
            upgrade.upgradeContent(null).join();
            assertFalse(upgrade.needToUpgrade());
        } finally {
            upgrade.dispose();
        }

        Tenant upgraded = acs.getTenant(tenant.getId());
        assertEquals(11, (int) upgraded.getContentVersion());
        // The tenant keeps 10 as its last content version, the version that the rollback below
        // returns it to.
        assertEquals(10, (int) upgraded.getLastContentVersion());
        assertEquals("USD", asTenant(upgraded, () -> sales().findOne(new IONObject()).getString("currency")));
        // version 10's content is left as it was, and a rollback returns the tenant to it
        assertNull(asTenant(tenant, () -> sales().findOne(new IONObject()).getString("currency")));
        // rollbackTenants is handed these two lists; the test checks only its return value and the
        // tenant's resulting version.
        List<Tenant> from = new ArrayList<>(), to = new ArrayList<>();
        assertTrue(upgrade.rollbackTenants(null, from, to));
        assertEquals(10, (int) acs.getTenant(tenant.getId()).getContentVersion());
    }
}
