/*
 * Implements ICodec with JAXB marshalling through the shared JaxbContextPool, to and from strings
 * or streams; every failure is rethrown as an unchecked MoserException.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.utils.MoserException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class XMLCodec implements ICodec {
    
    @Override
    public String encode(Object o) {
        // The buffer lives in memory, so closing it frees nothing; the string is read back from
        // its bytes as UTF-8.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            JaxbContextPool.getInstance().marshal(o, bos);
            return bos.toString("UTF-8");
        } catch (Exception e) {
            throw new MoserException(e);
        }
    }
    
    @Override
    public Object decode(Class<?> c, String xml) {
        try {
            // Returns Object; callers cast the result to c.
            return JaxbContextPool.getInstance().unmarshal(xml, c);
        } catch (Exception e) {
            throw new MoserException(e);
        }
    }
    
    @Override
    public void encode(Object o, OutputStream os) {
        try {
            // The stream is left open; closing it stays with the caller.
            JaxbContextPool.getInstance().marshal(o, os);
        } catch (Exception e) {
            throw new MoserException(e);
        }
    }
    
    @Override
    public Object decode(Class<?> c, InputStream is) {
        try {
            return JaxbContextPool.getInstance().unmarshal(is, c);
        } catch (Exception e) {
            throw new MoserException(e);
        }
    }
    
}
