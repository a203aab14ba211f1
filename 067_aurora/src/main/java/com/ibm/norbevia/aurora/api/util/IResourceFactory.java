package com.ibm.norbevia.aurora.api.util;

/**
 * Factory which creates a resource of the requested class.
 *
 * @param <T> The type of resource this factory creates.
 * 
 */
public interface IResourceFactory<T> {
  /**
   * Gets the requested class so that one factory can build more than one resource type.
   */
  T createResource(@SuppressWarnings("rawtypes") Class<T> cls);
}
