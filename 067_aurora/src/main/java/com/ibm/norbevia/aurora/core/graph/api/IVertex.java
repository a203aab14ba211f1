package com.ibm.norbevia.aurora.core.graph.api;

import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

/**
 * Models a vertex of a graph data structure.
 */
public interface IVertex extends IPropertyContainer {

  /**
   * Describes the parent graph.
   * @return parent graph
   */
  IGraph getGraph();

  /**
   * Unique graph identifier of this vertex
   * @return vertex identifier
   */
  int getId();
  
  /**
   * Text label identifying this vertex.
   * @return vertex label
   */
  String getLabel();
  
  /**
   * Update label of this vertex.
   * @param newLabel new vertex label
   */
  void setLabel(String newLabel);
  
  /**
   * Iterator over arcs adjacent to this vertex.
   * @return Iterable collection adjacent arcs (ie, outbound and inbound edges)
   */
  Iterable<IArc> arcs();
  
  /**
   * Filtered iterator over adjacent arcs of this vertex.
   * @param arcFilter a filter to use to choose the arcs to report
   * @return an iterable object over adjacent arcs.
   */
  Iterable<IArc> arcs(IFilter<IArc> arcFilter);
  
  /**
   * Iterator over incoming arcs.
   * @return incoming arcs iterator
   */
  Iterable<IArc> inArcs();
  
  /**
   * Filtered iterator over incoming arcs.
   * @param arcFilter a filter to use to choose the arcs to report
   * @return an iterable object over incoming arcs.
   */
  Iterable<IArc> inArcs(IFilter<IArc> arcFilter);
  
  /**
   * Iterator over outgoing arcs.
   * @return outgoing arcs iterator
   */
  Iterable<IArc> outArcs();
  
  /**
   * Filtered iterator over outgoing arcs.
   * @param arcFilter a filter to use to choose the arcs to report
   * @return an iterable object over outgoing arcs.
   */
  Iterable<IArc> outArcs(IFilter<IArc> arcFilter);
  
  /**
   * Iterator over neighbouring vertices.
   * @return neighbouring vertex iterator
   */
  Iterable<IVertex> neighbors();
  
  /**
   * Filtered iterator over neighbouring vertices filtered by arc and vertex conditions.
   * @param arcFilter filter used to locate "neighbouring" vertices relative to this vertex.
   * @param vertexFilter filter used to qualify neighbouring vertices for return result.
   * @return neighbouring vertex iterator
   */
  Iterable<IVertex> neighbors(IFilter<IArc> arcFilter, IFilter<IVertex> vertexFilter);
  
  /**
   * Iterator over neighbouring vertices. Vertices are reachable from this vertex
   * via incoming edges.
   * @return neighbouring vertex iterator
   */
  Iterable<IVertex> inNeighbors();
  
  /**
   * Filtered iterator over neighbouring vertices filtered by arc and vertex conditions.
   * @param arcFilter filter used to locate "neighbouring" vertices relative to this vertex.
   * @param vertexFilter filter used to qualify neighbouring vertices for return result.
   * @return neighbouring vertex iterator
   */
  Iterable<IVertex> inNeighbors(IFilter<IArc> arcFilter, IFilter<IVertex> vertexFilter);
  
  /**
   * Iterator over neighbouring verticies. Vertices are reachable from this vertex
   * via outgoing edges.
   * @return neighbouring vertex iterator
   */
  Iterable<IVertex> outNeighbors();
  
  /**
   * Filtered iterator over neighbouring vertices filtered by arc and vertex conditions.
   * @param arcFilter filter used to locate "neighbouring" vertices relative to this vertex.
   * @param vertexFilter filter used to qualify neighbouring vertices for return result.
   * @return neighbouring vertex iterator
   */
  Iterable<IVertex> outNeighbors(IFilter<IArc> arcFilter, IFilter<IVertex> vertexFilter);
}
