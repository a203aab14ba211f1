package com.ibm.neo.upgrade;

import java.util.Properties;
import java.util.SortedSet;

/**
 * Implementations are created reflectively by UpgradeServiceFactoryLocator, so they need a public
 * no-argument constructor.
 */
public interface IUpgradeServiceFactory {
    /**
     * Creates an upgrade service.
     * @param configuration The environment represented as text properties.
     * @return Returns a new IUpgradeService instance.
     * @throws UpgradeException If anything goes wrong obtaining or initializing
     *         the service.
     */
    IUpgradeService create(Properties configuration) throws UpgradeException;

    /**
     * Creates an upgrade service and sets the list of supported versions.
     * @param supportedVersions The list of supported versions for this service.
     * @param configuration The environment represented as text properties.
     * @return Returns a new IUpgradeService instance.
     * @throws UpgradeException If anything goes wrong obtaining or initializing
     *         the service.
     */
    IUpgradeService create(SortedSet<Integer> supportedVersions, Properties configuration)
        throws UpgradeException;
}
