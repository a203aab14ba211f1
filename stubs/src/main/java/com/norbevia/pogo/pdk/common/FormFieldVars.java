// Stand-in for the dispatcher SDK's FormFieldVars: the FormFieldVars items of the hdrSession.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class FormFieldVars extends Vars
{
    public FormFieldVars(Element vars)
    {
        super(vars);
    }
}
