package com.ibm.norbevia.aurora.core.util;

import java.util.Collection;
import java.util.concurrent.ExecutionException;

/**
 * This is an interface for associative container. The difference with
 * IAssociativeContainer is that associative container in this interface provides
 * methods for creating values by keys if they were not previously stored in
 * container.
 *
 * @param <K> key type for this container
 * @param <V> type of instances stored in this container
 */
public interface IAssociativeGetOrCreateContainer<K, V>
{
    /**
     * @return number of instances in container
     */
    public int size();

    /**
     * Find an instance in container by key. If value is not found in container
     * then we will create value for key by external logic.
     *
     * @param key key to find value with
     * @return instance stored by this key
     */
    public V get(K key) throws InterruptedException, ExecutionException;

    /**
     * Find an instance in container by key. If value is not found in container
     * then we will create value for key by external logic.
     *
     * @param key     key to find value with
     * @param factory - factory that will be used for value creation.
     * @return instance stored by this key
     */
    public V getOrCreate(K key, IFactory<V> factory) throws InterruptedException, ExecutionException;

    /**
     * Find an instance in container by key. If value is not found in container
     * then we will create value for key by external logic.
     *
     * @param key     key to find value with
     * @param <ARG>   type of the argument once that will be used when creating object
     * @param arg     argument for factory that will be used for value creation
     * @param factory - factory that will be used for value creation.
     * @return instance stored by this key
     */
    public <ARG> V getOrCreate(K key, ARG arg, IArgumentedFactory<V, ARG> factory)
        throws InterruptedException, ExecutionException;

    /**
     * Remove an item from the container.
     *
     * @param key key of item to remove
     * @return true if instance was removed from the container
     */
    public boolean remove(K key);

    /**
     * Removes all items in the container.
     */
    public void clear();

    /**
     * Retrieves all values in this container 
     * @return a list of all values currently stored in this container
     */
    public Collection<V> values();
}
