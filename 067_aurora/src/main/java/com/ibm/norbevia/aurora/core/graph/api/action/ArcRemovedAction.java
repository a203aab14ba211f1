/*
 * Immutable record of an arc removal. Besides the arc id, it keeps the start and end ids and a
 * property container, so the arc can be identified and its properties recovered when the graph
 * undoes the removal. getType reports ARC_REMOVED.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: arc removed.
 * Caches property state of removed arc.
 */
public final class ArcRemovedAction implements IGraphAction {
  
  private final int mArcId;
  private final int mStartId;
  private final int mEndId;
  /**
   * The container reference is held as passed, not copied here, so later changes to that object
   * show through this action and its toString.
   */
  private final IPropertyContainer mArcProps;
  
  public ArcRemovedAction(int arcId, int startId, int endId, IPropertyContainer arcProps) {
    mArcId = arcId;
    mStartId = startId;
    mEndId = endId;
    mArcProps = arcProps;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.ARC_REMOVED;
  }

  public int getArcId() {
    return mArcId;
  }
  
  public int getStartId() {
    return mStartId;
  }
  
  public int getEndId() {
    return mEndId;
  }
  
  public IPropertyContainer getArcProperties() {
    return mArcProps;
  }
  
  @Override
  public String toString() {
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("arcId", mArcId)
        .append("startId", mStartId)
        .append("endId", mEndId)
        .append("arcProps", mArcProps)
        .toString();
  }
}
