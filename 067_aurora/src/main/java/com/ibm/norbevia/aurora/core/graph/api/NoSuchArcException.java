/*
 * Runtime exception that reports a missing arc, named either by arc id or by a start/end vertex id
 * pair.
 */
package com.ibm.norbevia.aurora.core.graph.api;

/**
 * Exception: no such arc.
 */
public final class NoSuchArcException extends RuntimeException {
 
  private static final long serialVersionUID = 1L;
  
  /**
   * Fields that do not apply to the constructor used hold -1: new NoSuchArcException(4) has arc id
   * 4 and start and end ids of -1.
   */
  private final int mArcId;
  private final int mStartId;
  private final int mEndId;
  
  public NoSuchArcException(int arcId) {
    super(String.format("No such arc id: %d", arcId));
    mArcId = arcId;
    mEndId = -1;
    mStartId = -1;
  }
  
  public NoSuchArcException(int startId, int endId) {
    super(String.format("No such arc [%d => %d]", startId, endId));
    mArcId = -1;
    mStartId = startId;
    mEndId = endId;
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
}
