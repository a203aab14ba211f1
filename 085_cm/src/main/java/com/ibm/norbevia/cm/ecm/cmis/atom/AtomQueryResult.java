/*
 * Collects the objects parsed from one query feed page in arrival order, with a flag the parser
 * sets when the feed offered a next page.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISQueryResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AtomQueryResult implements CMISQueryResult
{
    /**
     * Stays false unless the parser calls setHasMorePages; nothing sets it back.
     */
    private boolean hasMorePages = false;
    private final List<CMISObject> resultObjects = new ArrayList<CMISObject>();

    @Override
    public Iterator<CMISObject> iterator()
    {
        // Iterates the live list, so objects added during iteration break it.
        return resultObjects.iterator();
    }

    @Override
    public boolean hasMorePages()
    {
        return hasMorePages;
    }

    @Override
    public int size()
    {
        return resultObjects.size();
    }

    void addObject(CMISObject object)
    {
        resultObjects.add(object);
    }

    void setHasMorePages()
    {
        hasMorePages = true;
    }
}
