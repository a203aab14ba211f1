package com.ibm.norbevia.aurora.core.graph.api;

/**
 * Listener for a graph to be notified of graph change notifications.
 */
public interface IGraphChangeListener {
  /**
   * Each property callback receives the key together with its value before and after the change.
   */
  void onGraphPropertyChanged(IGraph graph, String propertyKey, Object oldValue, Object newValue);
  
  void onVertexAdded(IVertex vertex);
  void onVertexRemoved(IVertex vertex);
  void onVertexPropertyChanged(IVertex vertex, String propertyKey, Object oldValue, Object newValue);
  
  void onArcAdded(IArc arc);
  void onArcRemoved(IArc arc);
  void onArcPropertyChanged(IArc arc, String arcPropertyKey, Object oldValue, Object newValue);
}
