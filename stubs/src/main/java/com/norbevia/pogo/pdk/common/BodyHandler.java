// Stand-in for the dispatcher SDK's BodyHandler: what reads and writes the body of a streamed envelope.
package com.norbevia.pogo.pdk.common;

public interface BodyHandler
{
    public String getMethodName();

    public boolean isPresent();

    public boolean isEmpty();

    public String asXML();
}
