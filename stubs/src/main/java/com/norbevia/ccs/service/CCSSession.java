// Stand-in for the CCS service framework's session: one request's transport and answer.
package com.norbevia.ccs.service;

import com.norbevia.ccs.transports.XMLTransport;
import com.norbevia.pogo.pdk.MessageContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class CCSSession
{
    private final MessageContext context;

    private final XMLTransport transport = new XMLTransport();

    public CCSSession(MessageContext context)
    {
        this.context = context;
    }

    public XMLTransport getTransport()
    {
        return transport;
    }

    /** The answer's body (UTF-8) with the transport's content type, as the dispatcher's response attachment. */
    public void setResponseAsString(String response)
    {
        byte[] head = ("Content-Type: " + transport.getContentType() + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = response.getBytes(StandardCharsets.UTF_8);
        byte[] part = new byte[head.length + body.length];
        System.arraycopy(head, 0, part, 0, head.length);
        System.arraycopy(body, 0, part, head.length, body.length);
        context.setProperty("response.attachments", Collections.<InputStream>singletonList(new ByteArrayInputStream(part)).iterator());
    }
}
