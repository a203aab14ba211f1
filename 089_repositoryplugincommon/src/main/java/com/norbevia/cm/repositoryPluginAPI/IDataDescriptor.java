package com.norbevia.cm.repositoryPluginAPI;

/** The metadata of a repository object: its properties by name. */
public interface IDataDescriptor {
    /** The property of that name, or null. */
    IDataDescriptorProperty getProperty(String name);

    /**
     * Each name appears once, since addProperty replaces a property of the same name.
     */
    IDataDescriptorProperty[] getProperties();

    /** Adds a property, replacing one of the same name. */
    void addProperty(IDataDescriptorProperty property);
}
