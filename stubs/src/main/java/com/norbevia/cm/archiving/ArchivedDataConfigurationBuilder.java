// Stand-in for the content manager's internals (cm.archiving): the configuration of the properties that the factory names.
package com.norbevia.cm.archiving;

import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;

import java.util.List;

public class ArchivedDataConfigurationBuilder implements IArchivedDataConfigurationBuilder {
    private final IArchivedPropertyFactory propertyFactory;

    public ArchivedDataConfigurationBuilder(IArchivedPropertyFactory propertyFactory, IPluginResourceLoader resourceLoader) {
        this.propertyFactory = propertyFactory;
    }

    public IArchivedDataConfiguration createConfiguration() {
        final List<String> names = propertyFactory.getPropertyNames();
        return names::contains;
    }
}
