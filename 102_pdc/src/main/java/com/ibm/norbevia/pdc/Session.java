/*
 * A transactional handle on a grid. Begin, commit and rollback bracket work on named cache maps,
 * and the session reports whether a transaction is active.
 */
package com.ibm.norbevia.pdc;

import java.util.List;

public interface Session
{
    public void begin() throws CacheException;

    public void commit() throws CacheException;

    public void rollback() throws CacheException;

    public CacheMap getMap(String mapName) throws CacheException;

    public boolean isTransactionActive();
    
    public SessionContext getSessionContext();
    
    public PDCGrid getPDCGrid();
    
    public List<String> getMapNames();
}
