// Stand-in for the object-model bridge of the dispatcher: BibusSoapAction, the SOAPAction of a BI bus request.
package com.ibm.norbevia.internal.ombridge;

/** IBM format: http://www.ibm.com/xmlns/prod/norbevia/&lt;service&gt;/&lt;version&gt;/ ; PLAIN: the service name. */
public class BibusSoapAction
{
    public enum Format
    {
        IBM, PLAIN
    }

    private final Format m_format;

    private final String m_service;

    private final String m_version;

    public BibusSoapAction(Format format, String service, String version)
    {
        m_format = format;
        m_service = service;
        m_version = version;
    }

    public String toString()
    {
        if (m_format == Format.PLAIN)
            return m_service;
        return "http://www.ibm.com/xmlns/prod/norbevia/" + m_service + "/" + m_version + "/";
    }
}
