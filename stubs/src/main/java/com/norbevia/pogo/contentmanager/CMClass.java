// Stand-in for the dispatcher SDK's content manager client: CMClass, an object of the content store as a query returns it.
package com.norbevia.pogo.contentmanager;

import org.dom4j.Element;

/** An item of a query result: its class is the item's xsi:type, its properties its children. */
public class CMClass
{
    private final Element m_item;

    public CMClass(Element item)
    {
        m_item = item;
    }

    /** The class, e.g. "cm:report": the item's type attribute. */
    public String getCMClassName()
    {
        for (Object o : m_item.attributes())
        {
            org.dom4j.Attribute a = (org.dom4j.Attribute) o;
            if ("type".equals(a.getName()))
                return a.getValue();
        }
        return m_item.getName();
    }

    /** The property element of that name (holding its value), or null. */
    public Element getPropertyAsElement(String name)
    {
        for (Object o : m_item.elements())
        {
            Element e = (Element) o;
            if (name.equals(e.getName()))
                return e;
        }
        return null;
    }

    public Element getElement()
    {
        return m_item;
    }
}
