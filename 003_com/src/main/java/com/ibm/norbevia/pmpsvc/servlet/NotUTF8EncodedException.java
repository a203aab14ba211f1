/*
 * Signals an upload that could not be decoded as UTF-8, carrying the original
 * UnsupportedEncodingException as its cause under a fixed message.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.exceptions.CCLRuntimeException;

import java.io.UnsupportedEncodingException;

public class NotUTF8EncodedException extends CCLRuntimeException {
    private static final long serialVersionUID = 8606335301306228301L;

    public NotUTF8EncodedException(UnsupportedEncodingException e) {
        super(e, "only UTF8-encoded files allowed");
    }
    
    public UnsupportedEncodingException getUnderlyingEncodingException()
    {
        return (UnsupportedEncodingException) super.getCause();
    }
}
