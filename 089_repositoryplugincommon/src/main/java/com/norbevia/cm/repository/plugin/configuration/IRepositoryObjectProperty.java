package com.norbevia.cm.repository.plugin.configuration;

import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;

/**
 * A property of a repository object type: its name in the repository and in the metadata, its
 * type, how its value is read from and written to the metadata, and, for an associated or a
 * location property, the object type it holds.
 */
public interface IRepositoryObjectProperty {
    /**
     * The name in the repository; getPropertyMetadataName is its name in the data descriptor.
     */
    String getPropertyName();

    String getPropertyMetadataName();

    RepositoryPropertyType getPropertyType();

    IPropertyValueHandler getPropertyValueHandler();

    /**
     * For an associated property, the type of the object it holds.
     */
    IRepositoryObjectType getAssociatedPropertyObjectType();

    /**
     * For a location property, the type of the enclosing item.
     */
    IRepositoryObjectType getEnclosedObjectType();
}
