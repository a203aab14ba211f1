// Stand-in for the portal's fragment producer helpers: XMLParameters, the ordered parameters of one kind (interaction, state, transient, custom).
package com.norbevia.portal.fragment.producer.helpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XMLParameters implements Iterable<XMLParameter>
{
    private final List<XMLParameter> m_params = new ArrayList<XMLParameter>();

    /** The value of the first parameter of that name, null when there is none. */
    public String getValue(String name)
    {
        XMLParameter p = getXMLParameter(name);
        return p == null ? null : p.getValue();
    }

    public XMLParameter getXMLParameter(String name)
    {
        for (XMLParameter p : m_params)
            if (p.getName().equals(name))
                return p;
        return null;
    }

    /** Adds a parameter (another of the same name may stand before it). */
    public XMLParameter addParameter(String name, String value)
    {
        XMLParameter p = new XMLParameter(name, value);
        m_params.add(p);
        return p;
    }

    /** Sets the value of the parameter of that name, adding it when there is none. */
    public XMLParameter setParameter(String name, String value)
    {
        XMLParameter p = getXMLParameter(name);
        if (p == null)
            return addParameter(name, value);
        p.setValue(value);
        return p;
    }

    public Iterator<XMLParameter> iterator()
    {
        return m_params.iterator();
    }
}
