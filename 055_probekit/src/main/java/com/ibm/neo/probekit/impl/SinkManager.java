/*
 * Keeps named sinks built from the "probekit.sinks" configuration and passes events to them under
 * a read-write lock. Lookups and event writes share the read lock, while configure, addSink and
 * shutdown take the write lock, so reconfiguring waits for writes in flight and no write sees a
 * half-built sink map. Once shut down, the manager ignores further writes and configuration.
 */
package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.ISink;
import com.ibm.neo.probekit.ISinkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ISinkManager} implementation for regular operation.
 *
 */
public class SinkManager implements ISinkManager {
  
  /**
   * Path to sinks configuration node.
   */
  private static final String CONFIG_SINKS = "probekit.sinks";
  
  /**
   * Local logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(SinkManager.class);
  
  /**
   * Map of name of configured sinks.
   */
  private final Map<String, ISink> mName2Sink = new HashMap<String, ISink>();
  
  /**
   * Read-write lock for synchronization.
   */
  private final ReadWriteLock mRWLock = new ReentrantReadWriteLock();
  
  /**
   * Scheduler to be used by configured sinks.
   */
  private final ScheduledExecutorService mScheduler;
  
  /**
   * Set once the manager has been shut down; further writes and configuration are ignored.
   */
  private volatile boolean mShutdown = false;
  
  /**
   * Create new {@link SinkManager} instance.
   * @param scheduler Scheduler to be used by the sinks.
   */
  public SinkManager(final ScheduledExecutorService scheduler) {
    mScheduler = scheduler;
  }
  
  @Override
  public String[] getSinkNames() {
    mRWLock.readLock().lock();
    try {
      // Returns a copy of the names, which is empty when no sink is configured.
      return mName2Sink.keySet().toArray(new String[0]);
    } finally {
      mRWLock.readLock().unlock();
    }
  }
  
  @Override
  public ISink getSink(final String name) {
    mRWLock.readLock().lock();
    try {
      // Yields null for a name that is not registered.
      return mName2Sink.get(name);
    } finally {
      mRWLock.readLock().unlock();
    }
  }
  
  public void addSink(final String name, final ISink sink) {
    mRWLock.writeLock().lock();
    try {
      // Replaces any sink already stored under this name, and the replaced sink is not shut down
      // here.
      mName2Sink.put(name, sink);
    } finally {
      mRWLock.writeLock().unlock();
    }
  }
  
  @Override
  public void writeToSinks(final String[] sinkNames, final IEvent event) {
    mRWLock.readLock().lock();
    try {
      // The flag is read under the read lock, and shutdown sets it under the write lock, so no
      // write can start after shutdown finishes.
      if (mShutdown) {
        return;
      }
    
      // A null array means broadcast to every sink; names that are not registered are skipped
      // without notice.
      if (null != sinkNames) {
        for (final String n : sinkNames) {
          final ISink s = mName2Sink.get(n);
          if (null != s) {
            // Each sink's failure is caught, so one failing sink does not stop delivery to the
            // rest.
            try {
              s.write(event);
            } catch (Exception ex) {
              LOGGER.error("Failed to write to sink", ex);
            }
          }
        }
      } else {
        for (final ISink s : mName2Sink.values()) {
          try {
            s.write(event);
          } catch (Exception ex) {
            LOGGER.error("Failed to write to sink", ex);
          }
        }
      }
    } finally {
      mRWLock.readLock().unlock();
    }
  }
  
  @Override
  public void configure(final ConfigTree config) {
    mRWLock.writeLock().lock();
    try {
      if (mShutdown) {
        return;
      }
    
      LOGGER.info("Configuring sinks");
      // Old sinks are shut down and removed first, so a configuration without a sinks node leaves
      // the manager with no sinks.
      shutdownSinks();
      
      final ConfigTree.ConfigNode sinksNode = config.get(CONFIG_SINKS);
      if (null == sinksNode) {
        LOGGER.warn("No sinks were configured!");
        return; // -- ERROR --
      }
      
      final ClassLoader loader = SinkManager.class.getClassLoader();
      for (final ConfigTree.ConfigNode n : sinksNode.getChildren()) {
        final String sinkName = n.getName();
        final String className = n.stringValue(null);
        if ((null == className) || (className.length() == 0)) {
          LOGGER.error("Sink '{}' is missing implementation class", sinkName);
          continue; // -- ERROR --
        }
        
        // Instantiate
        ISink sink;
        try {
          final Class<? extends ISink> sinkClass =
              (Class<? extends ISink>)loader.loadClass(className);
          sink = sinkClass.newInstance();
        } catch (final Exception ex) {
          LOGGER.error("Failed to instantiate sink", ex);
          continue; // -- ERROR --
        }
        
        // Initialize
        try {
          // Each sink gets its own config node and the shared scheduler; a sink that fails to
          // initialize is not added.
          sink.initialize(n, mScheduler);
        } catch (final Exception ex) {
          LOGGER.error("Failed to initialize sink", ex);
          continue; // -- ERROR --
        }
        
        // Add to managed sinks
        mName2Sink.put(sinkName, sink);
      }
    } finally {
      mRWLock.writeLock().unlock();
    }
  }
  
  @Override
  public void shutdown() {
    mRWLock.writeLock().lock();
    try {
      if (mShutdown) {
        return;
      }
      // Setting the flag under the write lock lets a repeated shutdown call return early and not
      // shut the sinks down twice.
      mShutdown = true;
      
      shutdownSinks();
    } finally {
      mRWLock.writeLock().unlock();
    }
  }
  
  private void shutdownSinks() {
    for (final Map.Entry<String, ISink> e : mName2Sink.entrySet()) {
      final String name = e.getKey();
      final ISink sink = e.getValue();
      try {
        LOGGER.info("Shutting down sink '{}'", name);
        sink.shutdown();
      } catch (final Throwable ex) {
        // Throwable is caught so that every sink gets its shutdown call even if an earlier one
        // fails.
        LOGGER.error("Unexpected exception while during sink shutdown", ex);
      }
    }
    // The map is cleared only after every sink has been asked to shut down.
    mName2Sink.clear();
  }
}
