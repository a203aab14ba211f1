/*
 * Immutable record of one vertex property change: the vertex id, the property name, and the values
 * before and after. Keeping both values lets undo restore the old value and redo reapply the new
 * one. getType reports VERTEX_PROP_CHANGED.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: change value of a property on a vertex
 */
public final class VertexPropChangedAction implements IGraphAction {
  
  private final int mVertexId;
  private final String mProperty;
  private final Object mOldValue;
  private final Object mNewValue;
  
  public VertexPropChangedAction(int vertexId, String property, Object oldValue, Object newValue) {
    mVertexId = vertexId;
    mProperty = property;
    mOldValue = oldValue;
    mNewValue = newValue;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.VERTEX_PROP_CHANGED;
  }

  public int getVertexId() {
    return mVertexId;
  }
  
  public String getProperty() {
    return mProperty;
  }
  
  public Object getOldValue() {
    return mOldValue;
  }
  
  public Object getNewValue() {
    return mNewValue;
  }

  
  @Override
  public String toString() {
    // A null value prints as <null>, e.g.
    // VertexPropChangedAction[vertexId=5,prop=size,oldValue=<null>,newValue=3].
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("vertexId", mVertexId)
        .append("prop", mProperty)
        .append("oldValue", mOldValue)
        .append("newValue", mNewValue)
        .toString();
  }
}
