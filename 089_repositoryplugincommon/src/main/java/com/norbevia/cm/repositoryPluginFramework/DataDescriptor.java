/*
 * Holds a descriptor's properties in a map keyed by property name, so a name appears at most once
 * and a later property of that name replaces the earlier one. Every constructor but the map one
 * uses a LinkedHashMap, so getProperties and toString follow the order in which names were first
 * added.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/** A data descriptor over a map of its properties by name. */
public class DataDescriptor implements IDataDescriptor {

    private final Map<String, IDataDescriptorProperty> properties;

    public DataDescriptor() {
        this(new LinkedHashMap<String, IDataDescriptorProperty>());
    }

    public DataDescriptor(int initialCapacity, float loadFactor) {
        this(new LinkedHashMap<String, IDataDescriptorProperty>(initialCapacity, loadFactor));
    }

    /** A descriptor of the given properties. */
    public DataDescriptor(IDataDescriptorProperty[] properties) {
        this(new LinkedHashMap<String, IDataDescriptorProperty>());
        for (IDataDescriptorProperty property : properties) {
            addProperty(property);
        }
    }

    /** A descriptor that keeps its properties in the given map. */
    public DataDescriptor(Map<String, IDataDescriptorProperty> properties) {
        // The map is kept as given, not copied: its order is the descriptor's order, and later
        // changes to it show through getProperty and getProperties.
        this.properties = properties;
    }

    public IDataDescriptorProperty getProperty(String name) {
        return properties.get(name);
    }

    public IDataDescriptorProperty[] getProperties() {
        return properties.values().toArray(new IDataDescriptorProperty[0]);
    }

    public void addProperty(IDataDescriptorProperty property) {
        // A replaced name keeps its first position in a LinkedHashMap: adding a, b, then a again
        // gives a, b.
        properties.put(property.getName(), property);
    }

    public void addProperty(String name, Object value) {
        addProperty(new DataDescriptorProperty(name, value));
    }

    @Override
    public String toString() {
        return properties.values().toString();
    }
}
