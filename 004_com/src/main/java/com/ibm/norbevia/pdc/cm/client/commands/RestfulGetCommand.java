/*
 * Performs a get over plain HTTP instead of SOAP and ignores the executor it is given. The facade
 * is used only to obtain the server connection, the request context and the GET method. A 200
 * reply stores the body text as the result, and a 404 stores null. Any other status, or an I/O
 * failure, becomes CMBackendException. The connection is released in every case.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.norbevia.pogo.http.ServerConnection;
import com.ibm.norbevia.pdc.cm.client.CMBackendException;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.dom4j.Element;

public class RestfulGetCommand extends GetCommand {

    /*
     * Test hook allows a different facade to be inserted.
     */
    private P2pdCommandFacade p2pdCommand = new P2pdCommandFacade(this);

    public RestfulGetCommand(String gridId, String mapId, Object key, String passportId) {
        super(gridId, mapId, key, passportId);
    }

    protected void setCommandFacade(P2pdCommandFacade p2pdCommand) {
        this.p2pdCommand = p2pdCommand;
    }

    @Override
    public void execute(CommandExecutor ignored) throws CMBackendException {
        ServerConnection conn = p2pdCommand.getServerConnection();
        HttpClient http = conn.getHttpClient();

        HttpMethod method = setupHttpMethod();

        // Starts at 404 so the variable has a value before the request runs; it is overwritten by
        // the real status.
        int httpCode = HttpStatus.SC_NOT_FOUND;
        try {
            httpCode = http.executeMethod(method);

            if (httpCode == HttpStatus.SC_OK) {
                setResultValue(method.getResponseBodyAsString());
            } else if (httpCode == HttpStatus.SC_NOT_FOUND) {
                setResultValue(null);
            } else {
                throw new CMBackendException("Unexpected HTTP response (" +
                         httpCode + ")"); /* NON-NLS-1$NON-NLS-2$ */
            }
        } catch (HttpException e) {
            throw new CMBackendException(e);
        } catch (IOException e) {
            throw new CMBackendException(e);
        } finally {
            // Runs on success, on an unexpected status and on I/O failure alike.
            conn.release();
        }
    }

    private HttpMethod setupHttpMethod() {
        // The URL uses only gridId; mapId and key are not sent. For example, a context
        // "/app/servlet" with grid "g1" gives "/app/cm/1.0/objects/~~/ccPages?PDCGridID=g1".
        String uri = getCMRestServletUri() + "/1.0/objects/~~/ccPages?PDCGridID=" + gridId;
        GetMethod method = p2pdCommand.getHttpGetMethod(uri);
        // The passport travels as a request header here, since no SOAP envelope is sent.
        method.addRequestHeader("X-Norbevia-CAM-passportID", getPassport());
        return method;
    }

    private String getCMRestServletUri() {
        // replace changes every "/servlet" in the context, not only the last one.
        return p2pdCommand.getRequestContext().replace("/servlet", "/cm");
    }

    @Override
    protected void populateFunctionStep(Element functionStep) {
        // Not used: this command fetches its result over HTTP instead of SOAP.
    }

    @Override
    protected void processResponse(Element response) throws CMBackendException {
        // Not used: this command fetches its result over HTTP instead of SOAP.
    }
}
