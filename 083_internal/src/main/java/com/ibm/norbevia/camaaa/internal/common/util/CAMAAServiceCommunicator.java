package com.ibm.norbevia.camaaa.internal.common.util;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import org.dom4j.Document;

/**
 * Contract for sending a SOAP request and getting the parsed response back. Implementations must
 * allow terminate to be called; after it, the HTTP implementation rejects further requests.
 */
public interface CAMAAServiceCommunicator {

    /**
     * Stops the communictor and release all reasources.
     */
    void terminate();

    /**
     * Process SOAP request.
     *
     * @param element root element of the request.
     * @param soapAction name of the action to run.
     *
     * @return Document the root element of the response.
     * @throws LocalizableException
     */
    Document processSoapRequest(Document element, String soapAction) throws LocalizableException;

    /**
     * Process SOAP request.
     *
     * @param request the request body to send to the server.
     * @param soapAction name of the action to run.
     *
     * @return Document the root element of the response.
     * @throws LocalizableException
     */
    Document processSoapRequest(String request, String soapAction) throws LocalizableException;

}
