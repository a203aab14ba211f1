/*
 * A grid, identified by an ID, that hands out sessions, lists its map names and exposes each
 * backing map.
 */
package com.ibm.norbevia.pdc;

import java.util.List;

public interface PDCGrid
{
    public Session getSession(SessionContext context) throws CacheException;

    public String getGridId();

    public List<String> getMapNames();

    public BackingMap getBackingMap(String mapName);
    
    public void initialize();

}
