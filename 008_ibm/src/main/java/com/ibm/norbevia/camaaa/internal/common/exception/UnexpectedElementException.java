package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * An element of the handler configuration is not one of those expected at its place.
 */
public class UnexpectedElementException extends LocalizableException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param theExpected the names of the elements allowed there, separated by "|"
     */
    public UnexpectedElementException(String theExpected)
    {
        // The found-element slot of the message is left empty.
        super(new Message("AAA_CFG_UNEXPECTED_ELEMENT_SHORT", new Object[] {"", theExpected}));
    }

    /**
     * @param theFound the name of the element found
     * @param theExpected the names of the elements allowed there, separated by "|"
     */
    public UnexpectedElementException(String theFound, String theExpected)
    {
        super(new Message("AAA_CFG_UNEXPECTED_ELEMENT_SHORT", new Object[] {theFound, theExpected}));
    }
}
