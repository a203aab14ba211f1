// Stand-in for the dispatcher SDK's ConnectionOwner: the pool that a released connection goes back to.
package com.norbevia.pogo.http;

public interface ConnectionOwner
{
    public void releaseConnection(ServerConnection connection);
}
