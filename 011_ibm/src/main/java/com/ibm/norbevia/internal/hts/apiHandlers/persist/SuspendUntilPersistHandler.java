/*
 * Passes a suspend-until request through the persistence step unchanged: it only casts the context
 * to SuspendUntilContext and forwards it.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SuspendUntilHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SuspendUntilContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class SuspendUntilPersistHandler extends SuspendUntilHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // A context of any other type makes this cast throw.
        SuspendUntilContext context = (SuspendUntilContext) aContext;

        handleNextRequest(context);
    }

}
