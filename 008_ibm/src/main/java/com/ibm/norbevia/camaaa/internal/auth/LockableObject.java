/*
 * A locking contract: lock blocks until the lock is held, trylock returns at once, and unlock
 * releases.
 */
package com.ibm.norbevia.camaaa.internal.auth;

interface LockableObject {
    void lock() throws InterruptedException;

    boolean trylock();

    void unlock();
}
