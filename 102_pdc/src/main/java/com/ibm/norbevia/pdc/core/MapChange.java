/*
 * Describes one map's pending changes as an id plus write operations.
 */
package com.ibm.norbevia.pdc.core;

import java.util.List;

public interface MapChange {
  public String getMapId();
  
  public boolean hasWriteOperations();
  
  public List<WriteOperation> getWriteOperations();
}
