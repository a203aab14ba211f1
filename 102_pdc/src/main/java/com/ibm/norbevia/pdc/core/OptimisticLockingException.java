/*
 * Signals that a key's committed value differs from the value first read, keeping grid, map, key
 * and both values for the message.
 */
package com.ibm.norbevia.pdc.core;

public class OptimisticLockingException extends PDCBackendException {

  public OptimisticLockingException(String gridId, String mapId, Object key, Object committedValue, Object firstReadValue) {
    super();
    _gridId = gridId;
    _mapId = mapId;
    _key = key;
    _committedValue = committedValue;
    _firstReadValue = firstReadValue;
  }
  
  /**
   * The message is built on each call from the stored fields, so a null field shows as the text
   * null.
   */
  public String getMessage() {
	  return "Committed value: " + _committedValue + " for key: " + _key + " in map: " + _mapId + " in grid: " + _gridId + " does not match value from first read: " + _firstReadValue; 
  }
  
  private final String _gridId;
  private final String _mapId;
  private final Object _key;
  private final Object _committedValue;
  private final Object _firstReadValue;
}
