// Stand-in for the dispatcher SDK's DispatcherServices: the services that the dispatcher runs.
package com.norbevia.pogo.services;

import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.Service;

public interface DispatcherServices
{
    /** The running service of that name, or null. */
    public Service getService(String name);

    /** Builds a service's handler through its lifecycle (compose, configure, initialize, start) and runs it. */
    public void startInitialService(Service service, PogoEngine engine, Configuration configuration);
}
