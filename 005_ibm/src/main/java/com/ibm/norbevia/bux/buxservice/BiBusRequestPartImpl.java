/*
 * Wraps one multipart section given as a stream. The constructor parses the section's header block
 * with InternetHeaders, which reads the stream up to the blank line, so getContent returns the
 * same stream positioned at the part body. getHttpHeaders builds a case-insensitive map from names
 * to values on its first call, drops the parsed headers and returns the cached map from then on.
 */
package com.ibm.norbevia.bux.buxservice;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestPart;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;

/**
 * Actual implementation of BiBusRequestPart object model.
 * 
 * 
 */
public class BiBusRequestPartImpl implements BiBusRequestPart
{
    private InputStream partStream = null;
    
    private InternetHeaders reqHttpHeaders;
    
    /**
     * Null until the first getHttpHeaders call; case-insensitive, so "content-type" matches
     * "Content-Type".
     */
    private TreeMap <String,String []> httpHeadersMap;
    
    /**
     * The constructor used to construct an instance.
     * 
     * @param partStream
     * @throws IOException
     * @throws MessagingException
     */
    public BiBusRequestPartImpl(InputStream partStream)
        throws IOException, MessagingException
    {
        initialize(partStream);
    }
    
    /**
     * {@inheritDoc}
     */
    public InputStream getContent()
    {
        return partStream;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Map <String,String []> getHttpHeaders()
    {
        if (null == httpHeadersMap)
        {
            httpHeadersMap = new TreeMap <String,String []>(String.CASE_INSENSITIVE_ORDER);
            for (Enumeration <Header> headerEnum = reqHttpHeaders.getAllHeaders(); 
                    headerEnum.hasMoreElements();)
            {
                Header header = headerEnum.nextElement();
                String headerName = header.getName();
                String [] valueList = reqHttpHeaders.getHeader(headerName);
                // getHeader returns all values for the name, so a repeated header simply re-puts
                // the same array.
                httpHeadersMap.put(headerName, valueList);
            }
            
            // No longer needed. 
            reqHttpHeaders = null;
        }
        
        return httpHeadersMap;
    }
    
    /**
     * Reads the headers of a single part within the multi-part data 
     * set.
     * 
     * @param stream
     * @throws MessagingException 
     */
    private void initialize (InputStream stream)
        throws MessagingException
    {
        this.partStream = stream;
        // Malformed header lines raise MessagingException here, which passes out through the
        // constructor.
        this.reqHttpHeaders = new InternetHeaders(stream);
    }
}
