/*
 * Declares the map operations shared by maps from object keys to primitive values, plus their
 * entry type.
 */
package com.ibm.norbevia.fpm.common.primitives;

import java.util.Set;

public interface ObjectPrimitiveMap<K> {

    public void clear();

    public boolean containsKey(Object key);

    public boolean equals(Object object);

    public int hashCode();

    public boolean isEmpty();

    public Set<K> keySet();

    public int size();

    static interface Entry<K> {
        public boolean equals(Object object);

        public K getKey();

        public int hashCode();
    }
}
