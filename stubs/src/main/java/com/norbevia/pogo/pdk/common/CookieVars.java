// Stand-in for the dispatcher SDK's CookieVars: the CookieVars items of the hdrSession.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class CookieVars extends Vars
{
    public CookieVars(Element vars)
    {
        super(vars);
    }
}
