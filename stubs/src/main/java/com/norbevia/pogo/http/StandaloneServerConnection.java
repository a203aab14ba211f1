// Stand-in for the dispatcher SDK's StandaloneServerConnection: a connection of its own, outside any pool.
package com.norbevia.pogo.http;

public class StandaloneServerConnection extends ServerConnection
{
    public StandaloneServerConnection(String host, int port, boolean ssl)
    {
        super(host, port, ssl);
    }
}
