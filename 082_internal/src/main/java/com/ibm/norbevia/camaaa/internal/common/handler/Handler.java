/*
 * Message-processing step that is set up from a HandlerInfo map, handles normal and fault messages
 * through a shared MessageContext, can reject them with a SoapFaultException, and has close and
 * destroy hooks.
 */
package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

public interface Handler
{
    public void init(HandlerInfo info) throws LocalizableException;
    
    public boolean handleMessage(MessageContext mc) throws SoapFaultException;

    public boolean handleFault(MessageContext mc) throws SoapFaultException;

    public void close(MessageContext mc);
    
    public void destroy();
}
