package com.norbevia.cm.repositoryPluginAPI;

/** One named property of a data descriptor. */
public interface IDataDescriptorProperty {
    String getName();

    /**
     * The raw value, before any conversion to text.
     */
    Object getValue();

    /** The value as text, or null when there is no value. */
    String getStringValue();
}
