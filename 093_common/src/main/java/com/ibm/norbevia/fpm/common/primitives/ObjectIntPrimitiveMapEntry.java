/*
 * Base entry holding a key and a primitive int value, with value-based equals, hashCode and
 * toString shared by map entries.
 */
package com.ibm.norbevia.fpm.common.primitives;

abstract class ObjectIntPrimitiveMapEntry<K> implements  ObjectIntPrimitiveMap.Entry<K> {
    K key;

    /**
     * Starts at -1, the value the map reports for absent keys, so an entry built from a key alone
     * reads -1.
     */
    int value = -1;

    ObjectIntPrimitiveMapEntry(K theKey) {
        key = theKey;
    }

    static interface Type<RT, KT, VT> {
        RT get(ObjectIntPrimitiveMapEntry<KT> entry);
    }

    ObjectIntPrimitiveMapEntry(K theKey, int theValue) {
        key = theKey;
        value = theValue;
    }

    public K getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public int setValue(int theValue) {
        int oldValue = value;
        value = theValue;
        return oldValue;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ObjectIntPrimitiveMap.Entry) {
            ObjectIntPrimitiveMap.Entry<?> entry = (ObjectIntPrimitiveMap.Entry<?>) object;

            // Matches any ObjectIntPrimitiveMap.Entry with an equal key, where a null key equals
            // only a null key, and the same int value.
            return (key == null ? entry.getKey() == null : key.equals(entry
                  .getKey()))
                  && value == entry.getValue();
        }
        return false;
    }

    public int hashCode() {
        return ((key == null ? 0 : key.hashCode()) ^ value);
    }

    public String toString() {
        return key + "=" + Integer.toString(value); //$NON-NLS-1$
    }

}
