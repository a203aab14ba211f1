package com.ibm.norbevia.camaaa.internal.common.util;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import org.dom4j.Document;

/**
 *
 * Communicator that sends nothing; every request yields a null response.
 * This class has no content except the ones required by CAMAAServiceCommunicator.
 *
 */

public class CAMAAServiceNullCommunicator implements CAMAAServiceCommunicator {

    /**
     * Does not send anything and always returns null.
     */
    @Override
    public Document processSoapRequest(Document request, String soapAction) throws LocalizableException {
        // Callers must handle a null response from this communicator.
        return null;
    }

    /**
     * Does not send anything and always returns null.
     */

    @Override
    public Document processSoapRequest(String request, String soapAction) throws LocalizableException {
        return null;
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void terminate() {
    }

}
