// Stand-in for the portal's SOAP client: SOAPFault, the fault that a service answered, with its detail.
package com.norbevia.portal.soap;

public class SOAPFault extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String m_detail;

    public SOAPFault(String faultString, String detail)
    {
        super(faultString);
        m_detail = detail;
    }

    /** The fault's detail as XML text, null without one. */
    public String getDetail()
    {
        return m_detail;
    }
}
