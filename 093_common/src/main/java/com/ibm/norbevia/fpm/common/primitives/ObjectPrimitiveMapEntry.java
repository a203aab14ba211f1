/*
 * Base entry holding only a key; subclasses supply their own value, equals, hashCode and toString.
 */
package com.ibm.norbevia.fpm.common.primitives;

abstract class ObjectPrimitiveMapEntry<K> implements ObjectPrimitiveMap.Entry<K> {
    K key;

    ObjectPrimitiveMapEntry(K theKey) {
        key = theKey;
    }

    static interface Type<RT, KT, VT> {
        RT get(ObjectPrimitiveMapEntry<KT> entry);
    }

    public abstract boolean equals(Object object);

    public K getKey() {
        return key;
    }

    public abstract int hashCode();

    public abstract String toString();

}
