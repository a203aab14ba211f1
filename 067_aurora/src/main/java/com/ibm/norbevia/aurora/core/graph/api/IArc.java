package com.ibm.norbevia.aurora.core.graph.api;

import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;

/**
 * Models an arc of a graph data structure.
 * Arcs have a start vertex and an end vertex.
 */
public interface IArc extends IPropertyContainer {

  /**
   * Identifier of this arc
   * @return arc identifier
   */
  int getId();
  
  /**
   * Parent graph
   * @return parent graph
   */
  IGraph getGraph();

  /**
   * Start vertex
   * @return start vertex of this arc
   */
  IVertex getStart();
  
  /**
   * End vertex
   * @return end vertex of this arc
   */
  IVertex getEnd();
  
  /**
   * Label of this arc
   * @return label of this arc
   */
  String getLabel();
  
  /**
   * Update label of this arc.
   * @param newLabel new arc label
   */
  void setLabel(String newLabel);
}
