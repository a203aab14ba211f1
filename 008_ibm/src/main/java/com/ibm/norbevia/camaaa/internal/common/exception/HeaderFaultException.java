package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

/**
 * A fault reported in answer to a request made in the biBusHeader (legacy header requests); it
 * carries the fields of the fault it was made from.
 */
public class HeaderFaultException extends SoapFaultException
{
    private static final long serialVersionUID = 1L;

    public HeaderFaultException(SoapFault theFault)
    {
        // All fields are taken from the given fault. The exception type alone marks it as a header
        // fault.
        super(theFault);
    }
}
