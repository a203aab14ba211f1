// Stand-in for the dispatcher SDK's BiBusHeader: typed access to the biBusHeader element of an envelope.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class BiBusHeader
{
    protected final Element m_element;

    public BiBusHeader(Element biBusHeader)
    {
        m_element = biBusHeader;
    }

    public Element getElement()
    {
        return m_element;
    }

    /** The first child with that local name, added in the parent's namespace when missing. */
    static Element child(Element parent, String localName)
    {
        for (Object o : parent.elements())
        {
            Element e = (Element) o;
            if (localName.equals(e.getName()))
                return e;
        }
        return parent.addElement(org.dom4j.QName.get(localName, parent.getNamespace()));
    }

    public Cam getCam()
    {
        return new Cam(child(m_element, "CAM"));
    }

    public HdrSession getHdrSession()
    {
        return new HdrSession(child(m_element, "hdrSession"));
    }

    public UserCapabilityCache getUserCapabilityCache()
    {
        return new UserCapabilityCache(child(m_element, "userCapabilitiesCache"));
    }

    public Tracking getTracking()
    {
        return new Tracking(child(m_element, "tracking"));
    }
}
