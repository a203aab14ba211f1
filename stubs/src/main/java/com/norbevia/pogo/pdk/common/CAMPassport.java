// Stand-in for the dispatcher SDK's CAMPassport: the passport of the CAM header.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class CAMPassport
{
    private final Element m_element;

    public CAMPassport(Element passport)
    {
        m_element = passport;
    }

    public String getId()
    {
        Element id = m_element.element("id");
        return id == null ? null : id.getText();
    }
}
