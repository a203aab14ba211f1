/*
 * Runtime exception that reports a vertex id that was not found; the id is kept for callers and
 * also placed in the message.
 */
package com.ibm.norbevia.aurora.core.graph.api;

/**
 * Exception: no such vertex.
 */
public final class NoSuchVertexException extends RuntimeException {

  private static final long serialVersionUID = 1L;
  
  private final int mVertexId;

  public NoSuchVertexException(int vertexId) {
    super("No such vertex: " + vertexId);
    mVertexId = vertexId;
  }
  public int getVertexId() {
    return mVertexId;
  }
}
