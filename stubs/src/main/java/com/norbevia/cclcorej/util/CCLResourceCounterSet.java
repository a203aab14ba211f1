// Stand-in for the CCL core library's resource counter set (com.norbevia.cclcorej.util), which no registry serves.
package com.norbevia.cclcorej.util;

/**
 * Counts the time spent between enableResourceCounter() and disableResourceCounter(); a
 * counter set may be named and nested under a parent.
 */
public class CCLResourceCounterSet
{
    private final String m_name;
    private final CCLResourceCounterSet m_parent;
    private long m_start = -1;
    private long m_elapsedNanos = 0;

    public CCLResourceCounterSet()
    {
        this("", null);
    }

    public CCLResourceCounterSet(String name, CCLResourceCounterSet parent)
    {
        m_name = (null == name) ? "" : name;
        m_parent = parent;
    }

    public String getName()
    {
        return m_name;
    }

    public CCLResourceCounterSet getParent()
    {
        return m_parent;
    }

    public synchronized void enableResourceCounter()
    {
        if (m_start < 0)
            m_start = System.nanoTime();
    }

    public synchronized void disableResourceCounter()
    {
        if (m_start >= 0)
        {
            m_elapsedNanos += System.nanoTime() - m_start;
            m_start = -1;
        }
    }

    /** Milliseconds counted so far, including a period still running. */
    public synchronized long getElapsedTime()
    {
        long nanos = m_elapsedNanos + (m_start >= 0 ? System.nanoTime() - m_start : 0);
        return nanos / 1000000L;
    }
}
