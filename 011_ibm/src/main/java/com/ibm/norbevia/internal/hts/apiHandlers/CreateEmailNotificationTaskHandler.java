/*
 * Creates an email notification task through a three-step chain over a
 * CreateEmailNotificatonTaskContext: CreateEmailNotificationExternalHandler runs first,
 * CreateEmailNotificationHandler does the main work, and a SimpleResponseHandler built with false
 * produces the response. No people-assignment collection, retry or transaction wrapper is used
 * here. The context then goes on to this handler's successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateEmailNotificatonTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.notification.CreateEmailNotificationExternalHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.notification.CreateEmailNotificationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SimpleResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class CreateEmailNotificationTaskHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // The context type name is spelled as declared; the cast fails for any other context.
        CreateEmailNotificatonTaskContext context = (CreateEmailNotificatonTaskContext) aContext;

        CreateEmailNotificationExternalHandler prerequisites = new CreateEmailNotificationExternalHandler();
        CreateEmailNotificationHandler workHorse = new CreateEmailNotificationHandler();

        // The external handler is placed ahead of the main handler; SimpleResponseHandler gets
        // false here, while the manual-task handlers use its no-argument constructor.
        prerequisites.setSuccessor(workHorse).setSuccessor(new SimpleResponseHandler(false));

        // Starting at the external handler runs all three steps in order.
        prerequisites.handleRequest(context);
        // Only reached once the notification chain has returned without an exception.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CreateEmailNotificatonTaskContext(requestEnvelope);
    }
}
