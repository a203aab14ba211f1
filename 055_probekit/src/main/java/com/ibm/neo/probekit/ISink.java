/*
 * Event destination that is initialised with its config node and a shared scheduler, receives
 * events through write, and is then shut down.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree.ConfigNode;

import java.util.concurrent.ScheduledExecutorService;

public interface ISink
{
    public void initialize(ConfigNode sinkConfig, ScheduledExecutorService scheduler) throws Exception;

    public void shutdown() throws Exception;

    public void write(IEvent event) throws Exception;
}
