/*
 * Hands out one ReentrantLock per key, creating it on first request, so callers asking with equal
 * keys share the same lock.
 */
package com.ibm.norbevia.cm.ecm.connection;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class LockCache<K> extends SimpleCache<K, Lock> {

    LockCache(int keyType) {
        super(keyType);
    }

    @Override
    Lock get(K key) {
        if (containsKey(key)) {
            return super.get(key);
        }
        return super.putIfAbsent(key, new ReentrantLock());
    }
}
