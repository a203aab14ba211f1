// Stand-in for the dispatcher SDK's EnvironmentVars: the EnvironmentVars items of the hdrSession.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class EnvironmentVars extends Vars
{
    public EnvironmentVars(Element vars)
    {
        super(vars);
    }
}
