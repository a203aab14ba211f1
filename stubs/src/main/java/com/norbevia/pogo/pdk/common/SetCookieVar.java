// Stand-in for the dispatcher SDK's SetCookieVar: one cookie that a response sets (name, value, maxAge, domain, path, secure).
package com.norbevia.pogo.pdk.common;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SetCookieVar
{
    private final Element m_element;

    public SetCookieVar()
    {
        this(DocumentHelper.createElement("item"));
    }

    public SetCookieVar(Element item)
    {
        m_element = item;
    }

    public Element getElement()
    {
        return m_element;
    }

    public String getName()
    {
        return m_element.elementText("name");
    }

    public void setName(String name)
    {
        BiBusHeader.child(m_element, "name").setText(name);
    }

    public String getValue()
    {
        return m_element.elementText("value");
    }

    public void setValue(String value)
    {
        BiBusHeader.child(m_element, "value").setText(value);
    }

    public void setDomain(String domain)
    {
        if (domain != null)
            BiBusHeader.child(m_element, "domain").setText(domain);
    }

    public void setPath(String path)
    {
        if (path != null)
            BiBusHeader.child(m_element, "path").setText(path);
    }

    public void setSecure(boolean secure)
    {
        BiBusHeader.child(m_element, "secure").setText(Boolean.toString(secure));
    }

    /** The secure flag, or null when the cookie does not say. */
    public Boolean getOptionalSecure()
    {
        String s = m_element.elementText("secure");
        return s == null ? null : Boolean.valueOf(s);
    }
}
