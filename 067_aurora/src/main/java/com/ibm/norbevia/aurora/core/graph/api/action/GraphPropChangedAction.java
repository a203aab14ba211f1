/*
 * Immutable record of a change to a property of the graph itself, so unlike the vertex and arc
 * variants it carries no id. It keeps the property name with its old and new values for undo and
 * redo, and reports GRAPH_PROP_CHANGED.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: change value of a graph property
 */
public final class GraphPropChangedAction implements IGraphAction {

  private final String mProperty;
  private final Object mOldValue;
  private final Object mNewValue;
  
  public GraphPropChangedAction(String property, Object oldValue, Object newValue) {
    mProperty = property;
    mOldValue = oldValue;
    mNewValue = newValue;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.GRAPH_PROP_CHANGED;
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
    // Labels the property "prop", as VertexPropChangedAction does, whereas ArcPropChangedAction
    // uses "property".
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("prop", mProperty)
        .append("oldValue", mOldValue)
        .append("newValue", mNewValue)
        .toString();
  }
}
