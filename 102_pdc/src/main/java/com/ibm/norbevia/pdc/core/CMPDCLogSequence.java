/*
 * Wraps a list of log elements together with the name of the map they belong to, so an evictor's
 * apply can walk the changes in list order.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.core.eviction.LogElement;
import com.ibm.norbevia.pdc.core.eviction.LogSequence;

import java.util.Iterator;
import java.util.List;

public class CMPDCLogSequence implements LogSequence
{
    private List<LogElement> elements_;
    private String mapName_;

    public CMPDCLogSequence(List<LogElement> elements, String mapName)
    {
        elements_ = elements;
        mapName_ = mapName;
    }

    @Override
    public Iterator<LogElement> getAllChanges()
    {
        // Iterates the stored list itself, which is the same list getElements returns.
        return elements_.listIterator();
    }

    @Override
    public String getMapName()
    {
        return mapName_;
    }

    @Override
    public int size()
    {
        return elements_.size();
    }

    public List<LogElement> getElements()
    {
        return elements_;
    }
}
