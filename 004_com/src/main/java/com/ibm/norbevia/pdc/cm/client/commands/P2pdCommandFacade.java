/*
 * Adapts a CMPDCCommand to ContentManagerCommand, which drives the request and reply. executeImpl
 * puts the command's passport and the dispatcher transport into the request envelope, then lets
 * the command write the SOAP body. handleResponseImpl passes the reply body to the command. A
 * CMBackendException is logged at WARNING and rethrown as CommandExecutionException.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.norbevia.pogo.bibus.CommandExecutionException;
import com.norbevia.pogo.contentmanager.ContentManagerCommand;
import com.norbevia.pogo.http.ServerConnection;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.pdc.cm.client.CMBackendException;
import com.ibm.norbevia.pdc.core.PDCLogging;

import java.util.logging.Level;

import org.apache.commons.httpclient.methods.GetMethod;
import org.dom4j.Element;

public class P2pdCommandFacade extends ContentManagerCommand {

    private final CMPDCCommand implementation;

    public P2pdCommandFacade(CMPDCCommand implementation) {
        this.implementation = implementation;
    }

    /**
     * Overridden here so RestfulGetCommand, in the same package, can borrow the connection.
     */
    @Override
    protected ServerConnection getServerConnection() {
        return fetchServerConnection();
    }

    /**
     * RestfulGetCommand builds its request through this method, so a subclass can supply a
     * different GET method.
     */
    protected GetMethod getHttpGetMethod(String uri) {
        return new GetMethod(uri);
    }

    @Override
    protected String getRequestContext() {
        return fetchRequestContext();
    }

    @Override
    protected void executeImpl(Element bodyElement) throws CommandExecutionException {
        BIBusEnvelope requestEnv = getRequestEnvelope();
        requestEnv.createCamPassportElement(implementation.getPassport());
        requestEnv.setDispatcherTransport("requester", "pdc");
        
        implementation.fillInSoapBody(bodyElement);
    }

    @Override
    protected void handleResponseImpl(Element bodyElement) throws CommandExecutionException {
        try {
            implementation.handleResponse(bodyElement);
        } catch (CMBackendException e) {
            throw new CommandExecutionException(PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, e));
        }
    }
}
