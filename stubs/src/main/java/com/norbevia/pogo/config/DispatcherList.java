// Stand-in for the dispatcher SDK's DispatcherList: the dispatchers of the installation.
package com.norbevia.pogo.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DispatcherList
{
    private final List<DispatcherListElement> m_elements = new ArrayList<DispatcherListElement>();

    public void add(DispatcherListElement element)
    {
        m_elements.add(element);
    }

    public Iterator<DispatcherListElement> getAllDispatcherListElements()
    {
        return m_elements.iterator();
    }
}
