// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci): the kinds of expression a preparer takes.
package com.ibm.xml.xci;

public final class RequestInfo
{
    /** "for $v in PATH return $v" over doc("uri")/PATH */
    public static final int XQuery = 1;
    /** an XPath evaluated against a context item */
    public static final int XPath2 = 2;

    private RequestInfo()
    {
    }
}
