package com.ibm.neo.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Eviction follows the order in which keys were first inserted; get and a replacing put do not
 * move a key. ConcurrentHashMap rejects null keys or values with NullPointerException.
 */
public class LRUCache<K,V>
{
  public interface IRemovalHandler<K,V>
  {
    /**
     * Handler callbacks run on the thread that made the change.
     */
    void onExpired (K key, V value);
    
    void onReplaced (K key, V value);
    
    void onInvalidated (K key, V value);
  }
  
  /**
   * Capacity is not validated; with 0 or less, each new entry is expired right after it is added.
   */
  private final int mCapacity;
  private final ConcurrentHashMap<K,V> mKey2Value = new ConcurrentHashMap<>();
  private final ConcurrentLinkedQueue<K> mKeyQueue = new ConcurrentLinkedQueue<>();
  private final IRemovalHandler<K,V> mHandler;
  
  public LRUCache (int capacity) { this(capacity, null); }
  
  public LRUCache (int capacity, IRemovalHandler<K,V> handler)
  {
    mCapacity = capacity;
    mHandler = handler;
  }
  
  public int size () { return mKey2Value.size(); }
  
  public boolean containsKey (K key) { return mKey2Value.containsKey(key); }
  
  public V get (K key) { return mKey2Value.get(key); }
  
  public V put (K key, V value)
  {
    V oldValue = mKey2Value.put(key, value);
    if (null != oldValue) {
      // If we replaced a value, then we don't modify the key queue
      if (null != mHandler) mHandler.onReplaced(key, oldValue);
      return oldValue;
    }
    // Add the new key to the end of the queue
    mKeyQueue.add(key);
    // Purge the oldest entry (if any) in case we exceed the cache capacity
    expireOldestIfOverCapacity();
    return null;
  }
  
  public V putIfAbsent (K key, V value)
  {
    V oldValue = mKey2Value.putIfAbsent(key, value);
    if (null == oldValue) {
      // Add the new key to the end of the queue
      mKeyQueue.add(key);
      // Purge the oldest entry (if any) in case we exceed the cache capacity
      expireOldestIfOverCapacity();
    }
    return oldValue;
  }
  
  public void invalidate (K key)
  {
    V oldValue = mKey2Value.remove(key);
    if (null != oldValue) {
      mKeyQueue.remove(key);
      if (null != mHandler) mHandler.onInvalidated(key, oldValue);
    }
  }
  
  public void invalidate (K key, V value)
  {
    if (mKey2Value.remove(key, value)) {
      mKeyQueue.remove(key);
      if (null != mHandler) mHandler.onInvalidated(key, value);
    }
  }
  
  public void clear ()
  {
    // Each queued key goes through invalidate, so onInvalidated fires once per entry.
    for (K key : mKeyQueue) {
      invalidate(key);
    }
  }
  
  private void expireOldestIfOverCapacity ()
  {
    while (mKey2Value.size() > mCapacity) {
      K key = mKeyQueue.poll();
      if (null == key) break;
      V value = mKey2Value.remove(key);
      if (null != value && null != mHandler) mHandler.onExpired(key, value);
    }
  }
  
}
