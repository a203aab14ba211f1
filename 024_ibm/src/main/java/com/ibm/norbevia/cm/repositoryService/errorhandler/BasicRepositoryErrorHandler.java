/*
 * Turns repository-service errors into responses on the message context. A ResourceException
 * becomes a plain-text UTF-8 body carried in one attachment, with the exception's status code, a
 * unique boundary, and the request envelope reused as the response envelope. The other three
 * overloads wrap their input in a RepositoryServiceFault and set it as the context's fault. They
 * force HTTP 500 only when no response status code is already present.
 */
package com.ibm.norbevia.cm.repositoryService.errorhandler;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.util.StringUtils;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BasicRepositoryErrorHandler implements RepositoryErrorHandler
{
    @Override
    public void respond(MessageContext context, ResourceException e)
    {
        InputStream is;

        try
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            OutputStreamWriter osWriter = new OutputStreamWriter(stream, "UTF-8");
            osWriter.write("Content-Type");
            // The header and blank line are written into the body itself, so the attachment
            // carries its own Content-Type ahead of the text.
            osWriter.write(": text/plain; charset=UTF-8 \r\n\r\n");

            // Formatted in the locale stored on the context, with the message lines joined by
            // newlines.
            String error = e.message().format((Locale) context.getProperty("locale"), "\n");

            osWriter.write(error);
            osWriter.flush();

            is = new ByteArrayInputStream(stream.toByteArray());

            // Closed only after the bytes were copied into the input stream, so the attachment
            // keeps its content.
            stream.close();
            osWriter.close();
        }
        catch (IOException e1)
        {
            is = new ByteArrayInputStream(new byte[0]);
        }

        List<InputStream> attachmentList = new ArrayList<InputStream>();
        attachmentList.add(is);

        BIBusEnvelope bus = (BIBusEnvelope) context.getProperty("request.envelope");
        context.setResponseName("response");
        context.setProperty("response.envelope", bus);
        context.setProperty("response.status_code", Integer.toString(e.getStatusCode()));
        context.setProperty("response.boundary", StringUtils.getUniqueValue());
        // Given as an iterator over one stream; if writing failed, that stream is empty but the
        // status and envelope are still set.
        context.setProperty("response.attachments", attachmentList.iterator());
    }
    
    @Override
    public void respond(MessageContext context, RepositoryException e) 
    {
        RepositoryServiceFault fault = new RepositoryServiceFault(e);
        assignFaultToMessageContext(fault, context);
    }
    
    @Override
    public void respond(MessageContext context, Resource.Id errorCode, Message message)
    {
        RepositoryServiceFault fault = new RepositoryServiceFault(errorCode, message);
        assignFaultToMessageContext(fault, context);
    }

    @Override
    public void respond (MessageContext context, Message message, Exception e)
    {
        RepositoryServiceFault fault = new RepositoryServiceFault(message, e);
        assignFaultToMessageContext(fault, context);
    }

    private void assignFaultToMessageContext(RepositoryServiceFault fault, MessageContext context)
    {
        overrideHttpStatusIfNeeded(fault, context);
        context.setFault(fault);
    }
    
    //Only overrides if the status code has not already been set.
    private void overrideHttpStatusIfNeeded(RepositoryServiceFault fault, MessageContext context)
    {
        if (hasNoHttpStatus(context)) 
        {
            // Setting response.status_code beforehand, as the ResourceException path does, keeps a
            // fault from replacing that code with 500.
            fault.setHTTPStatusOverride(500);
        }
    }
    
    private boolean hasNoHttpStatus(MessageContext context)
    {
        return (context.getProperty("response.status_code") == null);
    }
}
