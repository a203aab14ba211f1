package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Set;

/**
 * Interface for classes that can forward raw request messages to CM and return
 * the raw response.
 */
public interface ICMAccessor
{
    /**
     * Invoke CM using the default CM namespace.
     * <p>
     * @param theSoapRequest The SOAP request.
     * <p>
     * @return The SOAP response.
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    public String invoke(String theSoapRequest) throws SoapFaultException;
    
    /**
     * Invoke CM using the default CM namespace.
     * <p>
     * @param theSoapRequest The SOAP request.
     * @param theContext The query name to which the response should be added.
     * Only class names can be used as context, other names will be ignored.
     * <p>
     * @param theParameters The request parameters (i.e. properties).
     * <p>
     * @return The SOAP response.
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    public String invoke(String theSoapRequest, String theContext,
            Set<String> theParameters) throws SoapFaultException;
}
