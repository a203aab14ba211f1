/*
 * Passes a suspend request through the persistence step unchanged: it only casts the context to
 * SuspendContext and hands it to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SuspendHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SuspendContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class SuspendPersistHandler extends SuspendHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // A context of any other type makes this cast throw.
        SuspendContext context = (SuspendContext) aContext;

        handleNextRequest(context);
    }

}
