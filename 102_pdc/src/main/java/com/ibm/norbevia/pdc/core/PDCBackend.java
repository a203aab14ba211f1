/*
 * Defines the store behind sessions: initialized with backing maps, it serves reads, commits lists
 * of map changes and clears maps, failing with PDCBackendException.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.Session;

import java.util.List;

public interface PDCBackend {
  public void initialize(List<BackingMap> maps);
  
  public Object get(Session session, String mapName, Object key) throws PDCBackendException;
  
  public void commit(Session session, List<MapChange> changes) throws PDCBackendException;
  
  public void clear(Session session, String map) throws PDCBackendException;
  
  public List<String> getMapNames();
}
