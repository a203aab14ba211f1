package com.ibm.norbevia.aurora.core.graph.api.action;

/**
 * Models a graph action.
 * Graph actions encapsulate the details of a change to the graph in an object,
 * which a graph can undo or redo.
 */
public interface IGraphAction {

  /**
   * Tells callers which concrete action class to cast to before using its getters.
   */
  EGraphActionType getType();
}
