/*
 * Builds a localized error for a tenant path that failed to parse. The outer message carries the
 * path, and the inner exception carries the detail message.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * Wraps the detail in an inner exception so the outer message names the path that failed to parse.
 */
public class PathParsingException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public PathParsingException(String theFaultActor, LocalizableMessage theErrorDetail, String path) {
        super(new Message("AAA_CAP_E_PARSING_TENANT_PATH", new Object[] { path }),
                new LocalizableException(theErrorDetail));
    }

    public PathParsingException(String theFaultActor, LocalizableMessage theErrorDetail, String path,
            Throwable theThrowable) {
        // The throwable goes into the inner exception, so it sits two levels below the outer one
        // in the cause chain.
        super(new Message("AAA_CAP_E_PARSING_TENANT_PATH", new Object[] { path }),
                new LocalizableException(theErrorDetail, theThrowable));
    }
}
