/*
 * Holds one HTTP and one local callback as static singletons and returns one of them for a task
 * class based on whether its operation is a local one. setInstance replaces both singletons at
 * once.
 */
package com.ibm.norbevia.internal.hts.service.callback;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.ws_ht.deployment.DeployManualTasks;

/**
 * A factory class for ClientCallback
 * 
 */
public abstract class ClientCallbackFactory implements ClientCallback
{
    private static ClientCallback httpInstance = new HTTPCallback();
    private static ClientCallback localInstance = new LocalCallback();
    
    /**
     * After this call both slots hold the same object, so getInstance returns it for every task
     * class whether local or not.
     */
    public static void setInstance(ClientCallback factory)
    {
        httpInstance = factory;
        localInstance = factory;
    }
    
    /**
     * The task class must be non-null, because its operation is read before any check.
     */
    public static ClientCallback getInstance(HTSTaskclass tc)
    {
        if (DeployManualTasks.isLocalOperation(tc.getOperation())) {
            return localInstance;
        }
        else {
            return httpInstance;
        }
    }
}
