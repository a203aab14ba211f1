package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.PersistenceException;

/**
 * Provides a mechanism for slicing/tagging data.
 * <br><br>
 * The runtime value is either a constant or obtained from a session 
 * variable (e.g. from the ShiroTenantSlicer).
 */
public interface ISlicer {
    
    /**
     * The slicer key.
     */
    public String getKey();
    
    /**
     * The slicer value.
     */
    public Object getValue() throws PersistenceException.SliceBoundary;

}
