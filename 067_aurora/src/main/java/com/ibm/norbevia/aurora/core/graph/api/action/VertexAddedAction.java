/*
 * Immutable record of a vertex insertion that holds only the vertex id and no property state.
 * getType reports VERTEX_ADDED, so a graph can dispatch it in undoAction or redoAction.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: vertex added
 */
public final class VertexAddedAction implements IGraphAction {
  
  private final int mVertexId;
  
  public VertexAddedAction(int vertexId) {
    mVertexId = vertexId;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.VERTEX_ADDED;
  }

  public int getVertexId() {
    return mVertexId;
  }
  
  
  @Override
  public String toString() {
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("vertexId", mVertexId)
        .toString();
  }
}
