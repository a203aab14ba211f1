package com.ibm.neo.upgrade;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.IOperation;

import java.util.List;
import java.util.SortedSet;

/**
 * A service which can report the supported content versions, determine whether
 * existing storage needs upgrading and perform that upgrade.
 */
public interface IUpgradeService {
    /**
     * The property holding the comma-delimited list of supported content versions.
     */
    String PROP_UPGRADE_SERVICE_SUPPORTED_CONTENT_VERSIONS = "com.ibm.neo.upgrade.service.supported-content-versions";

    /**
     * @return Return an ordered, unique list of version numbers for which upgrade steps are supported.
     */
    SortedSet<Integer> getSupportedVersions();

    /**
     * @return Returns the content version targeted by the upgrade.
     */
    int getTargetVersion();

    /**
     * See if storage needs to be upgraded.
     * @return true if storage needs to be upgraded.
     * @throws UpgradeException If anything goes wrong during the check.
     */
    boolean needToUpgrade() throws UpgradeException;

    /**
     * Upgrades content to the target version (as reported by getTargetVersion()).
     * 
     * @param observer An object to be notified when the upgrade has completed.
     * @return Returns an operation object which will complete when the upgrade has finished.
     */
    IOperation upgradeContent(IObserver<IOperation> observer);

    /**
     * Upgrades content, processing only the specified version.
     * 
     * @param observer An object to be notified when the upgrade has completed.
     * @param versionToProcess The specific version to process.
     * @return Returns an operation object which will complete when the upgrade has finished.
     */
    IOperation upgradeContent(IObserver<IOperation> observer, int versionToProcess);

    /**
     * Sets a filter which restricts the tenants that the upgrade service processes.
     * @param filter The doc containing the tenant filter criteria.
     */
    void setTenantFilter(IONObject filter);

    /**
     * Rolls back the tenants matching the filter.
     * @param filter The doc containing the tenant filter criteria used to determine which tenants to roll back.
     * @param fromTenants A list of tenants.
     * @param toTenants A list of tenants.
     * @return Returns true if the rollback was performed, false otherwise.
     * @throws UpgradeException If anything goes wrong during the rollback.
     */
    boolean rollbackTenants(IONObject filter, List<Tenant> fromTenants, List<Tenant> toTenants) throws UpgradeException;
    
    /**
     * Disposes of any resources associated with the service.
     */
    void dispose();

    /**
     * Enables the upgrade for the given tenant.
     * @param tenant The tenant to be updated.
     * @throws UpgradeException Thrown on any error.
     */
    void enableUpgrade(Tenant tenant) throws UpgradeException;
}
