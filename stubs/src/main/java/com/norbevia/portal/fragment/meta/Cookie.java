// Stand-in for the portal's fragment request metadata: Cookie, a cookie of the browser's request.
package com.norbevia.portal.fragment.meta;

public class Cookie
{
    private final String m_name;
    private final String m_value;

    public Cookie(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }
}
