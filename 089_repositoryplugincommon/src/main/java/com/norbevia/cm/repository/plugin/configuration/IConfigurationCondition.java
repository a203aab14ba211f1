package com.norbevia.cm.repository.plugin.configuration;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;

/** A condition on an object's metadata. */
public interface IConfigurationCondition {
    /**
     * True when the metadata meets the condition; object types use this to be selected.
     */
    boolean evaluate(IDataDescriptor metadata);
}
