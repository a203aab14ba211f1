package com.ibm.norbevia.aurora.core.graph.api;

/**
 * Models an index on a graph vertices by property.
 */
public interface IVertexIndex extends IGraphChangeListener {

  /**
   * The property name that this index uses as a key 
   * @return key property
   */
  String getPropertyKey();
  
  /**
   * Lookup a vertex by key value.  If no vertex has the specified key value,
   * {@code null} is returned
   * @param keyValue key value to resolve
   * @return vertex with corresponding key value from index 
   */
  IVertex lookup(Object keyValue);  
}
