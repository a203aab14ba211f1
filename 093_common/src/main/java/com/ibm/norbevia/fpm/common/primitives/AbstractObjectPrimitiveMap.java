package com.ibm.norbevia.fpm.common.primitives;

import java.util.Iterator;
import java.util.Set;

/**
 * Base class that derives clear, containsKey, size and isEmpty from keySet. Subclasses supply
 * keySet, equals and hashCode.
 */
public abstract class AbstractObjectPrimitiveMap<K> implements ObjectPrimitiveMap<K> {
    
    public AbstractObjectPrimitiveMap() {
        super();
    }

    /**
     * This only empties the map if keySet is a live view whose clear removes the mappings.
     */
    public void clear() {
        keySet().clear();
    }

    @SuppressWarnings("nls")
    /**
     * Answers whether this instance of Map contains the specified key.
     *
     * @param key
     *            Object. The object to search for a key match
     *
     * @return boolean. Whether the receiver contains an entry with a key as
     *         specified by the argument.
     */
    public boolean containsKey(Object key) {
        Iterator<K> it = keySet().iterator();
        // A null key cannot call equals, so it is matched by a separate scan for a null element.
        if (key != null) {
            do {
                if (it.hasNext() == false) {
                    return false;
                }
            } while (key.equals(it.next()) == false);
            return true;
        }
        else {
            while (it.hasNext()) {
                if (it.next() == null) {
                    return true;
                }
            }
            return false;
        }
    }

    public abstract boolean equals(Object object);

    public abstract int hashCode();

    /**
     * Answer whether this instance of Map contains no (key, value) mappings.
     *
     * @return boolean. true if the receiver is empty, false if the receiver
     *         contains at least one mapping.
     */
    public boolean isEmpty() {
        if (size() == 0) {
            return true;
        }
        return false;
    }

    public abstract Set<K> keySet();

    /**
     * Returns the number of (key, value) mappings contained in this instance of
     * Map.
     *
     * @return int. The number of mappings in this Map.
     */
    public int size() {
        return keySet().size();
    }

}
