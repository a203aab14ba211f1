package com.norbevia.cm.repositoryPluginAPI;

/** Reads and writes one property of a data descriptor in the form a repository keeps it. */
public interface IPropertyValueHandler {
    /**
     * Reads the property from the metadata in the form the repository keeps it.
     */
    Object getValue(IDataDescriptor metadata);

    void setValue(IDataDescriptor metadata, Object value);
}
