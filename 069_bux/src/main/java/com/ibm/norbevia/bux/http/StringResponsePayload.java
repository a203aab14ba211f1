package com.ibm.norbevia.bux.http;

import com.ibm.norbevia.bux.BUXException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A <code>ResponsePayload</code> that is associated with a fixed sequence of character data.
 * This implementation is used by the internal BUX service implementation to forward string (e.g.,
 * JSON) values.
 */
public class StringResponsePayload implements ResponsePayload 
{
    private final byte[] data;
    
    public StringResponsePayload(String outputString) {
        try {
            // A null string leaves data null, so getInputStream then returns null instead of an
            // empty stream.
            if (outputString != null) {
                data = outputString.getBytes("UTF8");
            }
            else {
                data = null;
            }
        }
        catch (UnsupportedEncodingException e) {
            throw new BUXException(e);
        }
    }
        
    /**
     * {@inheritDoc}
     */
    public InputStream getInputStream() 
    {
        InputStream result = null;
        
        if (data != null) {
            // Each call returns a new stream over the same bytes, so the payload can be read more
            // than once.
            result = new ByteArrayInputStream(data);
        }
        
        return result;
    }
}
