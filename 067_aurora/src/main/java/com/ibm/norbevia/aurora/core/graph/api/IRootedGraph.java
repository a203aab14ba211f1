package com.ibm.norbevia.aurora.core.graph.api;

/**
 * Models a data structure of vertices and arcs, with a root vertex.
 */
public interface IRootedGraph extends IGraph {

  /**
   * Gets the root vertex of this graph. If there is no root vertex, then {@code null}
   * is returned.
   * @return root vertex for this graph
   */
  IVertex getRoot();
  
  /**
   * Returns the path from the root of this graph to the supplied {@code target} vertex.
   * Path entries are called labels, and the relative order of labels corresponds to the relative order
   * of vertices in the path.
   * If the returned value is an empty array, then no path exists from the root to {@code target}.
   * If the root itself is passed as the {@code target} parameter, then an array with one element
   * is returned, with the path entry being the label of the root vertex.
   * @param target vertex
   * @return path from root of this graph to {@code target}
   */
  String[] getCanonicalPath(IVertex target);

  /**
   * Resolves a path relative to the root of this graph.
   * If there is no vertex that matches {@code path}, then {@code null} is returned. 
   * @param path relative path from root to locate vertex for
   * @return vertex specified by supplied {@code path}
   */
  IVertex resolvePath(String[] path);
}
