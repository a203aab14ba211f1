/*
 * Immutable record of a vertex removal. It keeps the vertex id and a property container for the
 * removed vertex, so those properties are available when the removal is undone. getType reports
 * VERTEX_REMOVED.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: vertex removed.
 * Caches property state of removed vertex.
 */
public final class VertexRemovedAction implements IGraphAction {
  
  private final int mVertexId;
  /**
   * IGraph.removeVertex also removes incident arcs, but this record holds only the vertex's own id
   * and properties, not those arcs.
   */
  private final IPropertyContainer mVertexProps;
  
  public VertexRemovedAction(int vertexId, IPropertyContainer vertexProps) {
    mVertexId = vertexId;
    mVertexProps = vertexProps;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.VERTEX_REMOVED;
  }

  public int getVertexId() {
    return mVertexId;
  }
  
  public IPropertyContainer getVertexProperties() {
    return mVertexProps;
  }

  @Override
  public String toString() {
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("vertexId", mVertexId)
        .append("vertexProps", mVertexProps)
        .toString();
  }
}
