package com.ibm.norbevia.aurora.api.model;

import java.util.Iterator;

/**
 * Single-use loader that streams MemberRecord rows for one kind of request.
 */
public interface IMemberLoader
{ 
    /**
     * Load members into memory
     */
    public Iterator<MemberRecord> load();
}
