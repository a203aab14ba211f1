// Stand-in for the dispatcher SDK's PogoEngine: the dispatcher as its handlers see it.
package com.norbevia.pogo.pdk;

import com.norbevia.pogo.impl.HandlerPool;
import com.norbevia.pogo.services.DispatcherServices;

public interface PogoEngine
{
    /** The web application that the dispatcher runs in. */
    public PogoEngineContext getContext();

    public DispatcherServices getDispatcherServices();

    /** The handlers of the dispatcher, by name. */
    public HandlerPool getHandlerPool();

    /** The handler of that name (a service's or a chain member's), or null. */
    public Handler lookupHandler(String name);

    /** Stops a service and takes it out of the dispatcher. */
    public void removeService(String serviceName);
}
