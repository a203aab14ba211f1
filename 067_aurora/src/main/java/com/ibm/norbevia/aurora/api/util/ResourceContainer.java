/*
 * Keeps at most one IReleasable per class key in a HashMap; setResource replaces an entry,
 * getOrCreateResource fills a missing one from the factory, and release releases each held
 * resource then empties the map.
 */
package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.core.util.IReleasable;

import java.util.HashMap;
import java.util.Map;

public class ResourceContainer implements IResourceContainer {
  protected final Map< Class<?>, IReleasable> resources =new HashMap<Class<?> , IReleasable>();
  
  @Override
  public <T extends IReleasable> T setResource(Class<T> resourceClass, T resource) {
    // Map.put returns the previous value, so the replaced resource comes back to the caller
    // unreleased; a null previous value passes through the cast.
    return resourceClass.cast(resources.put(resourceClass, resource));
  }
  
  @Override
  public <T extends IReleasable> T getResource(Class<T> resourceClass) {
    return resourceClass.cast(resources.get(resourceClass));
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public <T extends IReleasable> T getOrCreateResource(Class<T> resourceClass, IResourceFactory<T> factory) {
    T resource = resourceClass.cast(resources.get(resourceClass));
    
    // A stored null counts as missing, so after setResource(cls, null) this call invokes the
    // factory.
    if (null == resource) {
      resource = factory.createResource(resourceClass);
      setResource(resourceClass, resource);
    }
    
    return resource;
  }
  
  @Override
  public void release() {
    for (IReleasable resource : resources.values()) {
      resource.release();
    }
    resources.clear();
  }
}
