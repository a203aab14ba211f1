/*
 * Walks a list of descriptors with an index that starts at -1, before the first one; next moves it
 * forward and getPropertyValue reads from the descriptor it points to.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;

import java.util.Collections;
import java.util.List;

/** A cursor over a list of data descriptors (a null list is empty). */
public class QueryResultObjects implements IQueryResultObjects {

    private final List<? extends IDataDescriptor> descriptors;
    /**
     * Ranges from -1 to size: -1 before the first descriptor, size once next has run past the end.
     */
    private int current = -1;

    public QueryResultObjects(List<? extends IDataDescriptor> descriptors) {
        this.descriptors = descriptors == null ? Collections.<IDataDescriptor>emptyList() : descriptors;
    }

    public boolean next() {
        if (current + 1 < descriptors.size()) {
            current++;
            return true;
        }
        // Pinning the index at size keeps later next calls false and makes getDataDescriptor
        // return null; e.g. with two descriptors next goes 0, 1, then false with the index at 2.
        current = descriptors.size();
        return false;
    }

    public void reset() {
        current = -1;
    }

    public int size() {
        return descriptors.size();
    }

    /** The current descriptor, or null before the first and after the last. */
    public IDataDescriptor getDataDescriptor() {
        return current >= 0 && current < descriptors.size() ? descriptors.get(current) : null;
    }

    public Object getPropertyValue(String propertyName) {
        IDataDescriptor descriptor = getDataDescriptor();
        if (descriptor == null) {
            return null;
        }
        IDataDescriptorProperty property = descriptor.getProperty(propertyName);
        return property == null ? null : property.getValue();
    }
}
