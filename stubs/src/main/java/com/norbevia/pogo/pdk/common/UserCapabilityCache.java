// Stand-in for the dispatcher SDK's UserCapabilityCache: the user's capabilities that the header carries.
package com.norbevia.pogo.pdk.common;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UserCapabilityCache
{
    private final Element m_element;

    public UserCapabilityCache()
    {
        this(DocumentHelper.createElement("userCapabilitiesCache"));
    }

    public UserCapabilityCache(Element cache)
    {
        m_element = cache;
    }

    /** Whether the cache lists the capability, as an item's text or as an item's name. */
    public boolean hasItem(String capability)
    {
        for (Object o : m_element.elements())
        {
            Element item = (Element) o;
            if (capability.equals(item.getTextTrim()) || capability.equals(item.elementText("name")))
                return true;
        }
        return false;
    }

    public void addItem(String capability)
    {
        m_element.addElement("item").setText(capability);
    }
}
