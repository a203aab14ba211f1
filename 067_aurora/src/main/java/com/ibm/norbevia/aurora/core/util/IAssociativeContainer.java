package com.ibm.norbevia.aurora.core.util;

import java.util.Collection;

/**
 * This is an interface for associative container, which can store
 * and manage instances of any types
 * You can get an instance using its unique key.
 *
 * @param <K> key type for this container
 * @param <V> type of instances stored in this container
 */
public interface IAssociativeContainer<K, V>
{
   /**
    * @return number of instances in container
    */
   public int size();
   
   /**
    * Find an instance in container by key
    * @param key key to find value with
    * @return instance stored by this key or null
    */
   public V get(K key);

   /**
    * Retrieves all values in this Associative container
    * @return a list of all values currently stored in this container
    */
   public Collection<V> values();
   
   /**
    * Add a single instance to the container.  If object was previously
    * stored with the give key then the previous value is return to the user.
    * @param key
    * @param value
    * @return old value stored previously (or null)
    */
   public V put(K key, V value);
   
   /**
    * Remove an item from the container.
    * @param key key of item to remove
    * @return instance that was removed from the container
    */
   public V remove(K key);
   
   /**
    * Removes all items in the container.
    */
   public void clear();
}
