/*
 * Handles a REST request by reading the path, the HTTP method and the body from the message
 * context, passing them to CommandProcessor.process, and writing the outcome back through the
 * session's transport. getHTTPMethod resolves the method and getJsonRequest turns the body into a
 * JSON object. The response is built in a finally block, so it is written whether processing
 * succeeded or threw. That response carries a status code, any exception message under "errors",
 * and either serialized JSON or a text result.
 */
package com.ibm.norbevia.fmd.sdk.commands.rest;

import com.norbevia.ccs.service.command.ACommand;
import com.norbevia.ccs.transports.XMLTransport;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.fmd.sdk.base.CommandProcessor;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dom4j.Element;

public class RESTCommand extends ACommand
{
    /**
     * Key under which getJsonRequest stores a body that could not be parsed as JSON.
     */
    protected static final String TEXT_REQUEST = "com.ibm.norbevia.fmd.sdk.request.text";
    /**
     * If processing puts a string under this key in the output object, that string is sent as the
     * response body instead of the serialized JSON.
     */
    protected static final String TEXT_RETURN = "com.ibm.norbevia.fmd.sdk.result.text";

    public void performRestAction(BIBusEnvelope bi, MessageContext context, String sourceId)
    {
        // Stays 0 when process throws, and then no status code is set on the context.
        int result = 0;
        JSONObject dataOut = new JSONObject();
        Exception exception = null;
    	try	{
    		String requestPath = (String) context.getProperty("path_info");
    		String requestMethod = getHTTPMethod(context);
    		JSONObject modelObj = getJsonRequest(context);
            result = CommandProcessor.process(requestPath, requestMethod, modelObj, dataOut);
        } catch (Exception e) {
            exception = e;
            // The finally block still runs after this return, so the caught exception is reported
            // in the response.
            return;
        } finally {
            if (result != 0)
                context.setProperty("response.status_code", Integer.toString(result));
            if (exception != null) {
                // Reuses an errors array that processing already put into the output, so its
                // earlier entries are kept and the exception message is appended after them.
                JSONArray jsonErrors = (JSONArray)dataOut.get("errors");
                if (jsonErrors == null) {
                    jsonErrors = new JSONArray(1);
                    dataOut.put("errors", jsonErrors);
                }
                jsonErrors.add(exception.getMessage());
            }
            XMLTransport trans = m_session.getTransport();
            // if it doesn't contain the TEXT_RETURN, assume JSON
            String textResult = (String) dataOut.get(TEXT_RETURN);
            String tmp;
            if (textResult == null) {
                try {
                    tmp = dataOut.serialize();
                } catch (IOException e) {
                    // If serialization fails, the exception message itself becomes the body, still
                    // labelled as JSON.
                    tmp = e.getMessage();
                }
                trans.setContentType("application/json; charset=utf-8");
            } else {
                // A text result is sent as-is and labelled as XML.
                trans.setContentType("text/xml; charset=utf-8");
                tmp = textResult;
            }
            m_session.setResponseAsString(tmp);
        }
    }

    public void performSoapAction(Element element, MessageContext context)
    {

    }

    protected String getHTTPMethod(MessageContext context) {
		String requestMethod = (String) context.getProperty("request.method");
		// Only a POST can be overridden: a POST whose override header says DELETE is returned as
		// DELETE, while a GET ignores the header.
		if ( "POST".equalsIgnoreCase(requestMethod) ) {
			HttpServletRequestWrapper request = (HttpServletRequestWrapper) context.getProperty("http_servlet_request");
			String methodOverride = request.getHeader("X-HTTP-Method-Override");
			if (methodOverride != null) {
				return methodOverride;
			}
		}
		return requestMethod;
    }

    protected JSONObject getJsonRequest(MessageContext context) throws IOException {
    	InputStream in = (InputStream) context.getProperty("request.body");
    	if (in == null)
    		return null;
        BufferedReader streamReader = new BufferedReader( new InputStreamReader(in, "UTF-8"));
        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        // readLine drops line terminators, so a body sent as the two lines {"a": and 1} is joined
        // to {"a":1}, and line breaks inside string values are lost too.
        while ((inputStr = streamReader.readLine()) != null)
            responseStrBuilder.append(inputStr);

        String args = responseStrBuilder.toString();
        // An absent body and an empty one both give null.
        if (args.isEmpty())
        	return null;
        try {
        	return JSONObject.parse(args);
        } catch (IOException e) {
            // not JSON: pass along the raw text under TEXT_REQUEST
            JSONObject input = new JSONObject();
            input.put(TEXT_REQUEST, args);
        	return input;
        }

    }

}
