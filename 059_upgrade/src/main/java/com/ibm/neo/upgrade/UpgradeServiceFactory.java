package com.ibm.neo.upgrade;

import java.util.Properties;
import java.util.SortedSet;

/**
 * The default factory that UpgradeServiceFactoryLocator loads. Without a list of supported versions
 * the configuration's {@value IUpgradeService#PROP_UPGRADE_SERVICE_SUPPORTED_CONTENT_VERSIONS} is
 * used, else the versions of content.version.properties up to the current one.
 */
public class UpgradeServiceFactory implements IUpgradeServiceFactory {

    @Override
    public IUpgradeService create(Properties configuration) throws UpgradeException {
        String versions = configuration.getProperty(IUpgradeService.PROP_UPGRADE_SERVICE_SUPPORTED_CONTENT_VERSIONS);
        try {
            // The property wins when present. Without it, the versions come from
            // content.version.properties. Invalid versions become an UpgradeException with the
            // same message.
            return create(null == versions ? ContentVersion.getSupportedVersions(ContentVersion.CURRENT_VERSION)
                    : UpgradeUtils.parseSortedPositiveIntegers(versions), configuration);
        } catch (InvalidContentVersionException ex) {
            throw new UpgradeException(ex.getMessage(), ex);
        }
    }

    @Override
    public IUpgradeService create(SortedSet<Integer> supportedVersions, Properties configuration)
            throws UpgradeException {
        // An empty set is refused here because getTargetVersion takes last(), which throws on an
        // empty set.
        if (supportedVersions.isEmpty()) {
            throw new UpgradeException("No supported content versions");
        }
        return new UpgradeService(supportedVersions);
    }
}
