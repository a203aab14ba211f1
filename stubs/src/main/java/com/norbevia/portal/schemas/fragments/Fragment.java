// Stand-in for the portal's fragment schema types: Fragment, the fragment a stage runs in, with the subfragments and transient updates that the stage leaves in it.
package com.norbevia.portal.schemas.fragments;

import java.util.ArrayList;
import java.util.List;

public class Fragment
{
    private final String m_href;
    private final List<FragmentInstance> m_subfragments = new ArrayList<FragmentInstance>();
    private final List<TransientUpdate> m_transientUpdates = new ArrayList<TransientUpdate>();

    public Fragment(String href)
    {
        m_href = href;
    }

    public void addSubfragment(FragmentInstance instance)
    {
        m_subfragments.add(instance);
    }

    public void clearSubfragment()
    {
        m_subfragments.clear();
    }

    public void addTransientUpdate(TransientUpdate update)
    {
        m_transientUpdates.add(update);
    }

    public List<TransientUpdate> getTransientUpdates()
    {
        return m_transientUpdates;
    }

    /**
     * A change of a transient (a value that the portal passes on to the fragments of the page, and
     * to the next requests of the scope named): the name, the new value and the scope.
     */
    public class TransientUpdate
    {
        private String m_name;
        private String m_value;
        private String m_scope;

        public String getName()
        {
            return m_name;
        }

        public void setName(String name)
        {
            m_name = name;
        }

        public String getValue()
        {
            return m_value;
        }

        public void setValue(String value)
        {
            m_value = value;
        }

        public void setScope(String scope)
        {
            m_scope = scope;
        }
    }
}
