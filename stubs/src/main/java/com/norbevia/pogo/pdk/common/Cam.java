// Stand-in for the dispatcher SDK's Cam: the CAM element of the BI bus header.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class Cam
{
    private final Element m_element;

    public Cam(Element cam)
    {
        m_element = cam;
    }

    public CAMPassport getCAMPassport()
    {
        for (Object o : m_element.elements())
        {
            Element e = (Element) o;
            if ("CAMPassport".equals(e.getName()))
                return new CAMPassport(e);
        }
        return null;
    }

    public void setAction(String action)
    {
        BiBusHeader.child(m_element, "action").setText(action);
    }

    /** The exception that the CAM header reports (its exception element: errorCode, message), or null. */
    public CamException getException()
    {
        Element e = m_element.element("exception");
        if (e == null)
        {
            for (Object o : m_element.elements())
            {
                if ("exception".equals(((Element) o).getName()))
                    e = (Element) o;
            }
        }
        if (e == null)
            return null;
        String code = e.elementText("errorCode");
        String message = e.elementText("message");
        return new CamException(code, message != null ? message : e.getTextTrim());
    }

    public String getAction()
    {
        Element a = m_element.element("action");
        return a == null ? null : a.getText();
    }
}
