/*
 * Moves tenants' content up through a sorted set of supported versions, one version at a time, on
 * a single background thread. Each step from v to w copies every collection of the tenant's v
 * databases into the matching w databases. Then, logged in as the tenant, it runs each loaded
 * delta that targets w, applying it when applicable and then verifying it. Only after the step
 * finishes is the tenant record saved with w as its content version and v as its last one.
 * rollbackTenants returns matching tenants to that last version, and needToUpgrade and upgrades
 * consider only the tenants of the tenant filter.
 */
package com.ibm.neo.upgrade;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.IOperation;
import com.ibm.neo.util.ops.RunnableOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.shiro.subject.Subject;

/**
 * Upgrades the content of the tenants (those of the tenant filter, with upgrades allowed) one step
 * at a time through the supported versions up to the target, the highest of them. A step from
 * version v to w copies the tenant's databases of version v to those of version w, then runs, as
 * the tenant (AccessControlService's tenant subject, at version w), the deltas that target w
 * (IUpgradeDelta implementations listed in META-INF/services/com.ibm.neo.upgrade.IUpgradeDelta):
 * each one applied when it is applicable, then verified. The tenant record then moves to w and
 * keeps v as its last content version, which a rollback returns to.
 */
public class UpgradeService implements IUpgradeService {

    private final SortedSet<Integer> mSupportedVersions;
    private final List<IUpgradeDelta> mDeltas = new ArrayList<>();
    /**
     * One thread, so operations run one after another in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Query selecting the tenants to consider; null means all tenants.
     */
    private IONObject mTenantFilter;

    public UpgradeService(SortedSet<Integer> supportedVersions) {
        // Copied into a TreeSet so ascending order holds and later changes to the caller's set
        // have no effect.
        mSupportedVersions = Collections.unmodifiableSortedSet(new TreeSet<>(supportedVersions));
        // Deltas are discovered once, here, with this class's loader, and kept in the loader's
        // order, which is the order they run in within a step.
        for (IUpgradeDelta delta : ServiceLoader.load(IUpgradeDelta.class, UpgradeService.class.getClassLoader())) {
            mDeltas.add(delta);
        }
    }

    @Override
    public SortedSet<Integer> getSupportedVersions() {
        return mSupportedVersions;
    }

    @Override
    public int getTargetVersion() {
        // The highest supported version; an empty set makes last() throw NoSuchElementException.
        return mSupportedVersions.last();
    }

    @Override
    public boolean needToUpgrade() throws UpgradeException {
        for (Tenant tenant : tenants()) {
            // A tenant without a content version counts as 0, so with target 3 it needs upgrading.
            if (tenant.getAllowUpgrades() && versionOf(tenant) < getTargetVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IOperation upgradeContent(IObserver<IOperation> observer) {
        // -1 means no single version: every version above each tenant's is processed.
        return upgradeContent(observer, -1);
    }

    @Override
    public IOperation upgradeContent(IObserver<IOperation> observer, final int versionToProcess) {
        RunnableOperation operation = new RunnableOperation() {
            @Override
            protected void runImpl() throws Exception {
                for (Tenant tenant : tenants()) {
                    if (tenant.getAllowUpgrades()) {
                        upgrade(tenant, versionToProcess);
                    }
                }
            }

            @Override
            protected void cancelImpl() {
                // a step that has begun runs to its end
            }
        };
        if (null != observer) {
            operation.addOperationObserver(observer);
        }
        // The caller gets the operation back at once while the work runs on the executor thread.
        mExecutor.execute(operation);
        return operation;
    }

    /** Steps through each supported version above the tenant's, or only to versionToProcess when one is given. */
    private void upgrade(Tenant tenant, int versionToProcess) throws Exception {
        // tailSet(current + 1) lists the versions above the tenant's, e.g. supported {1, 2, 3} and
        // a tenant at 1 give 2 then 3. The source version is re-read each time, so after the step
        // to 2 the next one starts from 2. With versionToProcess set, only that version is stepped
        // to, from whatever version the tenant has.
        for (int version : mSupportedVersions.tailSet(versionOf(tenant) + 1)) {
            if (versionToProcess < 0 || version == versionToProcess) {
                step(tenant, versionOf(tenant), version);
            }
        }
    }

    private void step(Tenant tenant, int from, int to) throws Exception {
        // The copy and the deltas run as the tenant, and the subject is logged out in finally even
        // when the step fails.
        Subject subject = AccessControlService.getInstance().createSubjectForTenant(tenant);
        try {
            subject.execute(() -> {
                PersistenceService ps = PersistenceService.getInstance();
                for (String name : ps.listTenantDatabaseNames(from)) {
                    int pos = name.indexOf("tenant-");
                    // The prefix is the part before "tenant-" minus the one separator character in
                    // front, e.g. "abc_tenant-x" gives "abc"; a name starting with "tenant-" or
                    // lacking it gives a null prefix.
                    String prefix = pos > 0 ? name.substring(0, pos - 1) : null;
                    // Each source database is copied into the database with the same prefix at the
                    // target version.
                    copy(ps.getTenantDatabase(prefix, from), ps.getTenantDatabase(prefix, to));
                }
                // Set before the deltas run, so they run while the session reports the target
                // version.
                subject.getSession().setAttribute("tenant.content.version", to);
                for (IUpgradeDelta delta : mDeltas) {
                    if (delta.getTargetContentVersion() == to) {
                        IUpgradeDelta.IContext context = delta.newContext();
                        if (delta.isApplicable(context)) {
                            delta.apply(context);
                        }
                        // verify is called whether or not apply ran, so it checks the content as
                        // it stands either way.
                        delta.verify(context);
                    }
                }
                return null;
            });
        } finally {
            subject.logout();
        }
        // Reached only when the whole step succeeded; a failure leaves the tenant record at from,
        // and the exception ends the run for all remaining tenants.
        tenant.setLastContentVersion(from);
        tenant.setContentVersion(to);
        ACSPersistence.getTenantsCollection().save(tenant);
    }

    private static void copy(IDocumentDatabase source, IDocumentDatabase target) throws PersistenceException {
        for (String collectionName : source.getCollectionNames()) {
            IDocumentCollection targetCol = target.getDocumentCollection(collectionName);
            ICursor<IONObject> cursor = source.getDocumentCollection(collectionName).findAll();
            try {
                while (cursor.hasNext()) {
                    // Documents are inserted as read into the target collection of the same name.
                    targetCol.insert(cursor.next());
                }
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public void setTenantFilter(IONObject filter) {
        mTenantFilter = filter;
    }

    @Override
    public boolean rollbackTenants(IONObject filter, List<Tenant> fromTenants, List<Tenant> toTenants)
            throws UpgradeException {
        boolean rolledBack = false;
        try {
            NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
            // A null filter means every tenant.
            for (Tenant tenant : tenantCol.find(null == filter ? new IONObject() : filter).toListAndClose()) {
                // Tenants never upgraded have no last version and are left as they are.
                if (null == tenant.getLastContentVersion()) {
                    continue;
                }
                if (null != fromTenants) {
                    // A copy taken before the change, so the caller can compare the old version
                    // with the new one.
                    fromTenants.add(new Tenant(tenant));
                }
                // The last content version is kept, so a second rollback sets the same version
                // again and reports true again.
                tenant.setContentVersion(tenant.getLastContentVersion());
                tenantCol.save(tenant);
                if (null != toTenants) {
                    toTenants.add(tenant);
                }
                rolledBack = true;
            }
        } catch (PersistenceException ex) {
            throw new UpgradeException(ex);
        }
        return rolledBack;
    }

    @Override
    public void dispose() {
        mExecutor.shutdown();
    }

    @Override
    public void enableUpgrade(Tenant tenant) throws UpgradeException {
        tenant.setAllowUpgrades(true);
        try {
            ACSPersistence.getTenantsCollection().save(tenant);
        } catch (PersistenceException ex) {
            throw new UpgradeException(ex);
        }
    }

    private List<Tenant> tenants() throws UpgradeException {
        try {
            return ACSPersistence.getTenantsCollection().find(null == mTenantFilter ? new IONObject() : mTenantFilter)
                    .toListAndClose();
        } catch (PersistenceException ex) {
            throw new UpgradeException(ex);
        }
    }

    private static int versionOf(Tenant tenant) {
        // A missing version counts as 0 instead of failing on unboxing null.
        return null == tenant.getContentVersion() ? 0 : tenant.getContentVersion();
    }
}
