package com.norbevia.cm.repository.plugin.configuration;

import java.util.List;
import java.util.Map;

/** A type of the objects a plugin writes: its properties, its child types and the condition that selects it. */
public interface IRepositoryObjectType {
    String getName();

    boolean isFolder();

    /** The type's properties by name. */
    Map<String, IRepositoryObjectProperty> getProperties();

    /**
     * The types of the objects written under an object of this type.
     */
    List<IRepositoryObjectType> getChildObjectTypes();

    /** The name of the property that lists where an object goes (its enclosing items), or null. */
    String getLocationDescriptionPropName();

    /**
     * Whether a condition selects this type; see getCondition.
     */
    boolean hasCondition();

    /** The condition that selects this type for an object's metadata, or null. */
    IConfigurationCondition getCondition();
}
