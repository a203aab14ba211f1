package com.ibm.norbevia.aurora.core.graph.api.action;

/**
 * Enumeration of types of graph actions.
 */
public enum EGraphActionType {
  /**
   * Each action class returns exactly one of these constants from getType.
   */
  VERTEX_ADDED,
  VERTEX_REMOVED,
  VERTEX_PROP_CHANGED,
  
  ARC_ADDED,
  ARC_REMOVED,
  ARC_PROP_CHANGED,
  
  GRAPH_PROP_CHANGED
}
