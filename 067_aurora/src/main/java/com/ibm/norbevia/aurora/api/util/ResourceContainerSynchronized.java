/*
 * Runs each map operation of ResourceContainer under the instance lock. release snapshots and
 * empties the map under the lock, then releases the resources outside it, so no release call runs
 * while the lock is held.
 */
package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.core.util.IReleasable;

import java.util.ArrayList;
import java.util.Collection;

public class ResourceContainerSynchronized extends ResourceContainer {
  @Override
  synchronized public <T extends IReleasable> T setResource(Class<T> resourceClass, T resource) {
    return super.setResource(resourceClass, resource);
  }
  
  @Override
  synchronized public <T extends IReleasable> T getResource(Class<T> resourceClass) {
    return super.getResource(resourceClass);
  }
  
  @Override
  synchronized public <T extends IReleasable> T getOrCreateResource(Class<T> resourceClass, IResourceFactory<T> factory) {
    return super.getOrCreateResource(resourceClass, factory);
  }
  
  @Override
  public void release() {
    Collection<IReleasable> releasables = getReleasables();
    for (IReleasable releasable : releasables) {
      releasable.release();
    }
  }

  /**
   * Copying before clear makes the returned list independent of the map, so later setResource
   * calls cannot change what release iterates.
   */
  private synchronized Collection<IReleasable> getReleasables() {
    Collection<IReleasable> releasables = new ArrayList<IReleasable>(resources.values());
    resources.clear();
    return releasables;
  }
}
