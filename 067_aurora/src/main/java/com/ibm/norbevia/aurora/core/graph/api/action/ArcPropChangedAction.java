/*
 * Immutable record of one arc property change, keeping the arc id, property name, and the values
 * before and after. Holding both values lets undoAction restore the old value and redoAction
 * reapply the new one. getType reports ARC_PROP_CHANGED.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: change value of an arc property
 */
public final class ArcPropChangedAction implements IGraphAction {
  
  private final int mArcId;
  private final String mProperty;
  /**
   * Values are stored exactly as passed, with no null check or copy, so a mutable value that
   * changes later is seen here too.
   */
  private final Object mOldValue;
  private final Object mNewValue;
  
  public ArcPropChangedAction(int arcId, String property, Object oldValue, Object newValue) {
    mArcId = arcId;
    mProperty = property;
    mOldValue = oldValue;
    mNewValue = newValue;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.ARC_PROP_CHANGED;
  }

  public int getArcId() {
    return mArcId;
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
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("arcId", mArcId)
        .append("property", mProperty)
        .append("oldValue", mOldValue)
        .append("newValue", mNewValue)
        .toString();
  }
}
