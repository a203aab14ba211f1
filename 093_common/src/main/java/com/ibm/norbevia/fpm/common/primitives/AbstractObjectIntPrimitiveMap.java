package com.ibm.norbevia.fpm.common.primitives;

import java.util.Iterator;
import java.util.Set;

/**
 * Base class for maps with primitive int values. It adds putAll, built on entrySet and put, and
 * holds the key set view that subclasses create on first use.
 */
public abstract class AbstractObjectIntPrimitiveMap<K> extends AbstractObjectPrimitiveMap<K>
        implements ObjectIntPrimitiveMap<K> {

    /**
     * The key set view, null until keySet first builds it.
     */
    transient Set<K> keySet;

    public AbstractObjectIntPrimitiveMap() {
        super();
    }

    /**
     * Copies every mapping of the given map into this map with put, so existing keys take the
     * value of the given map.
     *
     * @param map
     *            ObjectIntPrimitiveMap. The map whose mappings are copied
     */
    public void putAll(ObjectIntPrimitiveMap<? extends K> map) {
        // Going through entrySet and put lets this work for every subclass, with each put
        // following that subclass's own rules for new and existing keys. An empty map changes
        // nothing.
        Iterator<? extends ObjectIntPrimitiveMap.Entry<? extends K>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            ObjectIntPrimitiveMap.Entry<? extends K> entry = it.next();
            put(entry.getKey(), entry.getValue());
        }
    }

}
