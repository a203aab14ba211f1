package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * A handler chain refers to itself, directly or through other chains.
 */
public class SelfReferencingHandlerChainException extends LocalizableException
{
    private static final long serialVersionUID = 1L;

    public SelfReferencingHandlerChainException(String theChainName)
    {
        // Takes no cause; the chain's name is the message's only argument.
        super(new Message("AAA_CFG_SELF_REFERENCING_HANDLER_CHAIN", new Object[] {theChainName}));
    }
}
