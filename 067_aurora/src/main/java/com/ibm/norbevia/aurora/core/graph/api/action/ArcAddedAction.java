/*
 * Immutable record of an arc insertion. It holds the arc id and both endpoint ids, so a graph
 * given it through undoAction or redoAction can identify the arc and its endpoints. getType
 * reports ARC_ADDED for dispatch.
 */
package com.ibm.norbevia.aurora.core.graph.api.action;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Graph action: arc added.
 */
public final class ArcAddedAction implements IGraphAction {

  private final int mArcId;
  private final int mStartId;
  private final int mEndId;
  
  public ArcAddedAction(int arcId, int startId, int endId) {
    mArcId = arcId;
    mStartId = startId;
    mEndId = endId;
  }
  
  @Override
  public EGraphActionType getType() {
    return EGraphActionType.ARC_ADDED;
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
  
  @Override
  public String toString() {
    // SHORT_PREFIX_STYLE yields the short class name followed by bracketed name=value pairs, e.g.
    // ArcAddedAction[arcId=2,startId=0,endId=1].
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
    return tsb
        .append("arcId", mArcId)
        .append("startId", mStartId)
        .append("endId", mEndId)
        .toString();
  }
}
