// Stand-in for the dispatcher's load-balancer node ID: the identity of a dispatcher node.
package com.norbevia.p2plb.model;

import java.util.UUID;

public class NodeID
{
    private static final NodeID s_self = new NodeID(UUID.randomUUID().toString(), null);

    private final String m_guid;

    private final String m_url;

    public NodeID(String guid)
    {
        this(guid, null);
    }

    /** A node by its GUID and its dispatcher's URL (http://host:port/context/...). */
    public NodeID(String guid, String url)
    {
        m_guid = guid;
        m_url = url;
    }

    /** The protocol of the node's URL: http or https. */
    public String getProtocol()
    {
        java.net.URI u = uri();
        return u == null || u.getScheme() == null ? "http" : u.getScheme();
    }

    /** host:port and the first path segment (the web application) of the node's URL. */
    public String getHostPortAndContext()
    {
        java.net.URI u = uri();
        if (u == null)
            return null;
        String path = u.getPath() == null ? "" : u.getPath();
        int next = path.indexOf('/', 1);
        String context = path.length() <= 1 ? "" : (next < 0 ? path : path.substring(0, next));
        return u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort()) + context;
    }

    /** The host of the node's URL, or null when the node has none. */
    public String getHost()
    {
        java.net.URI u = uri();
        return u == null ? null : u.getHost();
    }

    /** The node's URL as given, or null. */
    public String getURI()
    {
        return m_url;
    }

    private java.net.URI uri()
    {
        try
        {
            return m_url == null ? null : new java.net.URI(m_url);
        }
        catch (java.net.URISyntaxException e)
        {
            return null;
        }
    }

    /** The node of this process. */
    public static NodeID getSelf()
    {
        return s_self;
    }

    public String getGuid()
    {
        return m_guid;
    }

    public boolean equals(Object o)
    {
        return o instanceof NodeID && m_guid.equalsIgnoreCase(((NodeID) o).m_guid);
    }

    public int hashCode()
    {
        return m_guid.toLowerCase().hashCode();
    }

    public String toString()
    {
        return m_guid;
    }
}
