// Stand-in for the dispatcher SDK's BodyHandlerFactory: makes the body handler of a request.
package com.norbevia.pogo.pdk.common;

public interface BodyHandlerFactory
{
    public BodyHandler createBodyHandler();
}
