/*
 * Declares the single call that delivers a task's completion callback, either as a SOAP request
 * over HTTP or by running the mapped handler in process.
 */
package com.ibm.norbevia.internal.hts.service.callback;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

/**
 * An interface for invoking the completion callback of a task
 * 
 */
public interface ClientCallback {
    /**
     * Any exception from building, sending or handling the callback propagates to the caller as
     * thrown.
     */
    public Object callServerMethod( IAbstractContext ctx,
                                    HTSCallback callback,
                                    HTSTaskclass taskClass,
                                    Object[] args ) throws Exception;
}
