// Stand-in for the CCS service framework's XMLTransport: the answer's content type and body.
package com.norbevia.ccs.transports;

public class XMLTransport
{
    private String contentType = "text/xml; charset=utf-8";

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
}
