// Stand-in for the dispatcher SDK's message context: one request and its response, as named properties.
package com.norbevia.pogo.pdk;

/**
 * The dispatcher fills the request properties ("request.envelope", "request.body",
 * "request.headers", "request.method", "path_info", "http_servlet_request", ...) and writes back
 * the response properties that the handler sets ("response.envelope", "response.status_code",
 * "response.headers", "response.attachments", "response.boundary") or its fault.
 */
public interface MessageContext
{
    public Object getProperty(String name);

    /** The property as a string: its toString, or null. */
    public String getStrProperty(String name);

    public void setProperty(String name, Object value);

    public void removeProperty(String name);

    public void setFault(Fault fault);

    public Fault getFault();

    public boolean isFaulted();

    public void setResponseName(String name);

    public String getResponseName();
}
