// Stand-in for the dispatcher SDK's header variables: a list of item elements of name and value.
package com.norbevia.pogo.pdk.common;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/** The items of a *Vars element of the hdrSession: each item holds a name and a value. */
class Vars
{
    protected final Element m_element;

    Vars(Element vars)
    {
        m_element = vars;
    }

    Element item(String name)
    {
        for (Object o : m_element.elements("item"))
        {
            Element item = (Element) o;
            if (name.equals(item.elementText("name")))
                return item;
        }
        return null;
    }

    Element setItem(String name, String value)
    {
        Element item = item(name);
        if (item == null)
        {
            item = m_element.addElement("item");
            item.addElement("name").setText(name);
        }
        BiBusHeader.child(item, "value").setText(value == null ? "" : value);
        return item;
    }

    public List<String> getNames()
    {
        List<String> names = new ArrayList<String>();
        for (Object o : m_element.elements("item"))
            names.add(((Element) o).elementText("name"));
        return names;
    }

    public String getValue(String name)
    {
        Element item = item(name);
        return item == null ? null : item.elementText("value");
    }

    public void clear()
    {
        m_element.clearContent();
    }
}
