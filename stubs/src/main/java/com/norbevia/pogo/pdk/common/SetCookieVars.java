// Stand-in for the dispatcher SDK's SetCookieVars: the cookies that a response sets.
package com.norbevia.pogo.pdk.common;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class SetCookieVars extends Vars
{
    public SetCookieVars(Element vars)
    {
        super(vars);
    }

    /** Sets a cookie; maxAge in seconds, negative for a session cookie. */
    public void setSetCookie(String name, String value, int maxAge)
    {
        Element item = setItem(name, value);
        BiBusHeader.child(item, "maxAge").setText(Integer.toString(maxAge));
    }

    public SetCookieVar getSetCookie(String name)
    {
        Element item = item(name);
        return item == null ? null : new SetCookieVar(item);
    }

    public List<SetCookieVar> getSetCookies()
    {
        List<SetCookieVar> list = new ArrayList<SetCookieVar>();
        for (Object o : m_element.elements("item"))
            list.add(new SetCookieVar((Element) o));
        return list;
    }
}
