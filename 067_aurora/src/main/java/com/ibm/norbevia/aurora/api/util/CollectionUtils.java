package com.ibm.norbevia.aurora.api.util;

import java.util.Map;

/**
 * Provides static utility methods for Collection classes.
 * 
 *
 */
public class CollectionUtils {
  /**
   * Throws so that even subclasses cannot create an instance.
   */
  protected CollectionUtils() {
    throw new RuntimeException("CollectionUtils static utility clas sshould not be instantiated");
  }

  /**
   * Get the resource of the given name, Create the resource as needed.
   * This is a common pattern in code so we create it once. This is a great
   * candidate for an "auto-cleanup" container but this is simpler and meets
   * most of our needs.
   * @param map The map of resources
   * @param name The name of the resource
   * @param clazz The resource class. 
   * @param factory The IResourceFactory<T> used to create a new resource
   * @return The resource of the requested name.
   */
  static public <K, V>V getOrCreateResource(Map<K, V> map, K name, Class<V> clazz, IResourceFactory<V> factory) {
    // A key mapped to null counts as absent, so a new resource replaces it.
    V resource = map.get(name);
    
    if (null == resource) {
      // Not atomic: two callers sharing a map can both create a resource, and the later put wins.
      resource = factory.createResource(clazz);
      map.put(name, resource);
    }
    
    return resource;
  }
}
