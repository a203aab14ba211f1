package com.ibm.norbevia.fpm.common.primitives;

import java.util.Set;

/**
 * <p>
 * ObjectIntPrimitiveMap is tailored to take primitive ints as its values.
 * That is to say, this interface is a subset of the Map interface with
 * equivalent methods (get,put,remove,etc) whose values are primitive ints.
 */
public interface ObjectIntPrimitiveMap<K> extends ObjectPrimitiveMap<K> {

    void clear();

    boolean containsKey(Object key);

    boolean containsValue(int value);

    Set<ObjectIntPrimitiveMap.Entry<K>> entrySet();

    boolean equals(Object object);

    /**
     * The int return means an absent key must be reported by a sentinel value.
     * ObjectIntPrimitiveHashMap uses -1.
     */
    int get(Object key);

    public int hashCode();

    boolean isEmpty();

    Set<K> keySet();

    int put(K key, int value);

    void putAll(ObjectIntPrimitiveMap<? extends K> map);

    int remove(Object key);

    @Override
    public int size();

    /**
     * An entry whose value is a primitive int. setValue returns the previous value.
     */
    static interface Entry<K> extends ObjectPrimitiveMap.Entry<K> {

        public int getValue();

        public int setValue(int object);
    }
}
