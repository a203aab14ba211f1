// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): where in an expression or document a reported problem is.
package com.ibm.xml.xci.exec;

public class SourceLocation
{
    private final String systemId;

    public SourceLocation(String systemId)
    {
        this.systemId = systemId;
    }
}
