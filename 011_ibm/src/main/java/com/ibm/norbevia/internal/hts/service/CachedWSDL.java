/*
 * Serves WSDL and XSD files from the classpath for download. Each file is read once, and its two
 * placeholder markers are replaced with the configured dispatcher location and a fixed relative
 * schema path. The result is cached in a static map keyed by resource name. Each response returns
 * the cached bytes as a single attachment, prefixed with an XML content-type header, alongside a
 * shared empty envelope.
 */
package com.ibm.norbevia.internal.hts.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.norbevia.pogo.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.mail.internet.InternetHeaders;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

public class CachedWSDL extends BasicHandler {

    /**
     * Taken from the internalDispatcher setting in configure and substituted for the SDK endpoint
     * marker.
     */
    private String gatewayLocation = null;
    private String schemaLocation = null;

    /**
     * Holds the bytes after marker substitution; it is static, so it is shared across instances,
     * and entries are never removed.
     */
    private static HashMap dataMap = new HashMap();


    private static final String sSDK_ENDPOINT = "@@SDK_ENDPOINT@@";
    private static final String sSCHEMA_ENDPOINT = "@@SCHEMA_ENDPOINT@@";

    public CachedWSDL(Logger logger) {
        super(logger);
    }

    static final Logger cat = Hierarchy.getDefaultHierarchy().getLoggerFor(CachedWSDL.class.getName());
    private static final InternetHeaders responseHeaders = new InternetHeaders();
    private static final SOAPEnvelope dummyEnvelope = new BIBusEnvelope();
    /**
     * Each attachment starts with this header, whose blank line separates it from the document
     * body.
     */
    private static final byte[] CONTENT_TYPE_HEADER = "Content-Type: text/xml; charset=utf-8\r\n\r\n".getBytes();

    @Override
    public void invokeImpl(MessageContext mc) throws PogoException {

        byte[] content = null;

        BIBusEnvelope envelope = (BIBusEnvelope)mc.getProperty("request.envelope");
        synchronized (this) {
            try {
                String wsdl = (String)mc.getProperty("wsdl.name");
                String xsd = envelope.getFormValue("xsd");
                // An xsd form value must end in ".xsd": a request for "tasks.xsd" goes ahead,
                // while "tasks.wsdl" gets a fault.
                if (xsd != null && !xsd.endsWith(".xsd")) {
                    mc.setFault(new Fault("CANNOT_READ_RESOURCE"));
                    return;
                }
                // When present, the xsd value takes precedence over the wsdl.name property.
                String resource = xsd != null ? xsd : wsdl;
                content = (byte[])dataMap.get(resource);
                if (content == null) {
                    content = getContent(resource);
                    // Substitution runs once before caching, so later configuration changes do not
                    // affect documents already cached.
                    String temp = new String(content, "UTF-8");
                    temp = replaceEndpoint(temp, sSDK_ENDPOINT, gatewayLocation);
                    temp = replaceEndpoint(temp, sSCHEMA_ENDPOINT, schemaLocation);
                    content = temp.getBytes("UTF-8");
                    dataMap.put(resource, content);
                }
            } catch (IOException ex) {
                mc.setFault(new Fault("CANNOT_READ_RESOURCE"));
                return;
            }

            if (content == null) {
                mc.setFault(new Fault("CANNOT_READ_RESOURCE"));
                return;
            }
        }

        InputStream wsdlStream = new ByteArrayInputStream(content);
        // Reading the combined stream yields the header bytes first and then the document.
        SequenceInputStream compositeStream = new SequenceInputStream(new ByteArrayInputStream(CONTENT_TYPE_HEADER), wsdlStream);
        List attachmentList = new ArrayList(1);
        attachmentList.add(compositeStream);

        mc.setProperty("response.status_code", "200");
        mc.setProperty("response.status_msg", "OK");
        mc.setProperty("response.headers", responseHeaders);
        mc.setProperty("response.envelope", dummyEnvelope);
        mc.setProperty("response.attachments", attachmentList.iterator());
        mc.setProperty("response.boundary", StringUtils.getUniqueValue());
    }

    @Override
    public void configure(Configuration configuration) {
        gatewayLocation = configuration.getValue("internalDispatcher");
        // The schema location is always this relative path, whatever the configuration says.
        schemaLocation = "../../schemas";
    }


    private String replaceEndpoint(String rawWSDL, String marker, String endpoint) {
        final int markerLength = marker.length();
        int currentMatch = rawWSDL.indexOf(marker);
        if (currentMatch == -1) {
            return rawWSDL;
        }

        int currentStringPosition = 0;
        StringBuffer strBuf = new StringBuffer();
        while (currentMatch != -1) {
            strBuf.append(rawWSDL.substring(currentStringPosition, currentMatch));
            strBuf.append(endpoint);
            currentStringPosition = currentMatch + markerLength;
            currentMatch = rawWSDL.indexOf(marker, currentStringPosition);
        }

        int rawWSDLLength = rawWSDL.length();
        if (currentStringPosition < rawWSDLLength) {
            strBuf.append(rawWSDL.substring(currentStringPosition, rawWSDLLength));
        }

        return strBuf.toString();
    }


    private byte[] getContent(String wsdl) throws IOException {
        // Resolved through the class loader, so the name is a classpath path; a missing resource
        // becomes an IOException, and invokeImpl answers with CANNOT_READ_RESOURCE.
        InputStream resourceStream = this.getClass().getClassLoader().getResourceAsStream(wsdl);
        if (resourceStream == null) {
            throw new IOException();
        }

        return resourceStream.readAllBytes();
    }

}
