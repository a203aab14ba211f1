// Stand-in for the dispatcher SDK's HdrSession: the hdrSession element of the BI bus header.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class HdrSession
{
    private final Element m_element;

    public HdrSession(Element hdrSession)
    {
        m_element = hdrSession;
    }

    public CookieVars getCookieVars()
    {
        return new CookieVars(BiBusHeader.child(m_element, "cookieVars"));
    }

    public EnvironmentVars getEnvironmentVars()
    {
        return new EnvironmentVars(BiBusHeader.child(m_element, "environmentVars"));
    }

    public FormFieldVars getFormFieldVars()
    {
        return new FormFieldVars(BiBusHeader.child(m_element, "formFieldVars"));
    }

    public SetCookieVars getSetCookieVars()
    {
        return new SetCookieVars(BiBusHeader.child(m_element, "setCookieVars"));
    }
}
