package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * A request header holds several values under a name where only one is allowed; the path tells
 * where in the header they were found.
 */
public class SingleValueExpectedException extends LocalizableException
{
    private static final long serialVersionUID = 1L;

    public SingleValueExpectedException(String theName, String thePath)
    {
        // The message takes the name as its only argument.
        super(new Message("AAA_HDR_SINGLE_VALUE_EXPECTED", new Object[] {theName}));
    }
}
