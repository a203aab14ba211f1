package com.ibm.norbevia.aurora.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A container of keyed values, which are themselves created on-demand. An
 * internal {@link ReadWriteLock} is used to allow multiple readers but a single
 * writer at any one time, whenever the {@link IAssociativeContainer} used to hold the
 * entries is accessed or modified, directly or indirectly.
 * 
 * @param <K>
 *          the lookup key
 * @param <V>
 *          the type of values stored
 */
public class ValueContendedCache<K, V> implements
    IAssociativeGetOrCreateContainer<K, V> {
  /**
   * The wrapped factory result must be non-null; a null becomes an ExecutionException when get is
   * called, and that evicts the entry.
   */
  public final static class FutureEntry<K, V> extends FutureTask<V> {
    private final K key;

    FutureEntry(final K k, final IFactory<V> factory) {
      super(new Callable<V>() {

        @Override
        public V call() throws Exception {
          V value = factory.create();
          if (null == value)
            throw new NullPointerException(
                "\"null\" values are not supported by ValueContendedCache");
          return value;
        }
      });
      key = k;
    }

    <ARG> FutureEntry(final K k, final ARG arg,
        final IArgumentedFactory<V, ARG> argumentedFactory) {
      super(new Callable<V>() {
        @Override
        public V call() throws Exception {
          V value = argumentedFactory.create(arg);
          if (null == value)
            throw new NullPointerException(
                "\"null\" values are not supported by ValueContendedCache");
          return value;
        }
      });
      key = k;
    }

    K getKey() {
      return key;
    }
  }

  /**
   * Default backing container based on a <code>HashMap</code>.
   */
  @SuppressWarnings("serial")
  private final static class MapBasedAssociativeContainer<K, V> extends
      HashMap<K, V> implements IAssociativeContainer<K, V> {
  }

  /**
   * Keys map to futures rather than values, so the slow creation runs outside the lock while other
   * threads wait on the same future.
   */
  private final IAssociativeContainer<K, FutureEntry<K, V>> associativeContainer;
  private final Lock readLock; // acquired whenever a read operation is
                               // performed
  private final Lock writeLock; // acquired whenever a write operation is
                                // performed

  /**
   * Constructs an {@link ValueContendedCache} using a <code>HashMap</code> for
   * the backing container.
   */
  public ValueContendedCache() {
    this(new MapBasedAssociativeContainer<K, FutureEntry<K, V>>());
  }

  /**
   * Constructs an <code>ValueContendedCache</code> with a backing container of
   * the provided type.
   * 
   * @param aAssociativeContainer
   *          The type of associative container to use.
   */
  public ValueContendedCache(IAssociativeContainer<K, FutureEntry<K, V>> aAssociativeContainer) {
    associativeContainer = aAssociativeContainer;
    ReadWriteLock l = new ReentrantReadWriteLock();
    readLock = l.readLock();
    writeLock = l.writeLock();
  }

  @Override
  public int size() {
    readLock.lock();
    try {
      return associativeContainer.size();
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Obtains the requested object out of the underlying {@link Future},
   * potentially blocking until object value has been delivered by the
   * underlying {@link FutureEntry}.
   * <p>
   * If getting the object out of the {@link FutureEntry} leads to an exception, either
   * as an ExecutionException due to the actual creation of the object failing,
   * or an InterruptedException because of getting interrupted while waiting for
   * {@link FutureEntry} to deliver the object, the exception is forwarded to the
   * caller and the {@link FutureEntry} is removed from the backing collection
   * ensuring that future calls to this method will attempt to create the object
   * again.
   * 
   * @throws ExecutionException
   *           if the computation threw an exception during object creation of
   *           the underlying {@link FutureEntry}
   * @throws InterruptedException
   *           if the current thread was interrupted while waiting for
   *           {@link FutureEntry} to complete and deliver the object
   */
  @Override
  public V get(K key) throws InterruptedException, ExecutionException {
    Future<V> future;
    // A miss returns null without creating anything; a failed entry is removed so a later call can
    // retry.
    readLock.lock();
    try {
      future = associativeContainer.get(key);
    } finally {
      readLock.unlock();
    }
    return null == future ? null : getAndRemoveOnException(future, key);
  }

  /**
   * Returns the value for the provided lookup key. If there is
   * no entry with the given key, one is created and run in the calling
   * thread. Thus, this method may finish immediately (the
   * cached value was found), or only after it created a new value, or be
   * blocked while another thread computes the value for the same key.
   * 
   * @param key
   *          lookup key
   * @param factory
   *          if the cache does not already contain an entry with the given
   *          key, this is used to create one
   * @return the value for the provided lookup key. This
   *         is either obtained from an already existing entry in the associative
   *         container, or from the one which is newly added to the container by this
   *         method
   * @throws InterruptedException
   *           if the current thread was interrupted while waiting for existing
   *           <code>FutureEntry</code> to complete and deliver the result.
   * @throws ExecutionException
   *           if the computation threw an exception during object creation.
   */
  @Override
  public V getOrCreate(K key, IFactory<V> factory) throws InterruptedException,
      ExecutionException {
    Future<V> future = null;
    readLock.lock();
    try {
      future = associativeContainer.get(key);
    } finally {
      readLock.unlock();
    }

    // Double-checked under the write lock, so only one thread inserts and runs the entry per key.
    // The others get that future and block in get.
    if (null == future) {
      FutureEntry<K, V> futureEntry = null;
      writeLock.lock();
      try {
        future = associativeContainer.get(key);
        if (null == future) {
          future = futureEntry = new FutureEntry<K, V>(key, factory);
          associativeContainer.put(key, futureEntry);
        }
      } finally {
        writeLock.unlock();
      }
      if (null != futureEntry) {
        // run happens after the write lock is released, so a slow factory does not hold up other
        // keys. It runs in the thread that inserted the entry.
        futureEntry.run();
      }
    }

    // the entry may have been created by another thread; wait for its value
    return getAndRemoveOnException(future, key);
  }
  
  @Override
  public <ARG> V getOrCreate(K key, ARG arg, IArgumentedFactory<V, ARG> argumentedFactory) throws InterruptedException,
      ExecutionException {
    // Same protocol as the factory variant above; arg is captured when the entry is created, and
    // later callers' args are ignored for an existing key.
    Future<V> future = null;
    readLock.lock();
    try {
      future = associativeContainer.get(key);
    } finally {
      readLock.unlock();
    }

    if (null == future) {
      FutureEntry<K, V> futureEntry = null;
      writeLock.lock();
      try {
        future = associativeContainer.get(key);
        if (null == future) {
          future = futureEntry = new FutureEntry<K, V>(key, arg, argumentedFactory);
          associativeContainer.put(key, futureEntry);
        }
      } finally {
        writeLock.unlock();
      }
      if (null != futureEntry) {
        futureEntry.run();
      }
    }

    // the entry may have been created by another thread; wait for its value
    return getAndRemoveOnException(future, key);
  }

  @Override
  public Collection<V> values() {
    FutureEntry<K, V>[] futureEntries;
    readLock.lock();
    try {
      // A snapshot is taken under the read lock; unfinished entries are skipped, so values still
      // being computed are left out of the result.
      futureEntries = new FutureEntry[associativeContainer.size()];
      associativeContainer.values().toArray(futureEntries);
    } finally {
      readLock.unlock();
    }
    List<V> values = new ArrayList<V>(futureEntries.length);
    for (FutureEntry<K,V> futureEntry: futureEntries) {
      try {
        if (futureEntry.isDone()){
          values.add(futureEntry.get());
        }
      } catch (InterruptedException e) {
        // Removal takes the write lock, which is only safe here because the read lock was already
        // released above.
        removeFuture(futureEntry.getKey());
      } catch (ExecutionException e) {
        removeFuture(futureEntry.getKey());
      }
    }
    return values;
  }

  @Override
  public boolean remove(K key) {
    Future<V> future = removeFuture(key);
    return null != future;
  }

  @Override
  public void clear() {
    // Threads already waiting on removed futures still receive their values.
    writeLock.lock();
    try {
      associativeContainer.clear();
    } finally {
      writeLock.unlock();
    }
  }

  protected final V getAndRemoveOnException(Future<V> future, K key)
      throws InterruptedException, ExecutionException {
    V result;
    try {
      // On failure the key is evicted before rethrowing, so the next getOrCreate retries. A thread
      // interrupted while waiting also evicts an entry another thread may still be computing.
      result = future.get();
    } catch (InterruptedException e) {
      removeFuture(key);
      throw e;
    } catch (ExecutionException e) {
      removeFuture(key);
      throw e;
    }
    return result;
  }

  protected final Future<V> removeFuture(K key) {
    writeLock.lock();
    try {
      return associativeContainer.remove(key);
    } finally {
      writeLock.unlock();
    }
  }
}
