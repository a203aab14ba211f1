package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.core.util.IReleasable;

/**
 * A resource like IReleasable object that maintains
 * and owns a collection of IReleasable resources.
 * 
 * e.g. Used to implement the IReleaseable pattern on Session.
 * 
 *
 */
public interface IResourceContainer extends IReleasable{
  /**
   * Put a new resource in the container. It may be retrieved by class in
   * the getResource() method. The caller should release the previous
   * resource if it is no longer needed.
   * @param resourceClass The class of the resource. Must be the class cast to.
   * @param resource The resource to remember
   * @return The previous resource, null if not previously set.
   */
  public <T extends IReleasable> T setResource(Class<T> resourceClass, T resource);
  
  /**
   * Get the resource of the given class, if it exists, otherwise null
   * @param resourceClass The resource class.
   * @return The resource or null if not found.
   */
  public <T extends IReleasable> T getResource(Class<T> resourceClass);
  
  /**
   * Get the resource of the given class. Create the resource as needed.
   * This is a common pattern in code so we create it once. This is a great
   * candidate for an "auto-cleanup" container but this is simpler and meets
   * most of our needs.
   * @param resourceClass The resource class. Must be the class cast to.
   * @return The resource
   */
  public <T extends IReleasable> T getOrCreateResource(Class<T> resourceClass, IResourceFactory<T> factory);
}
