package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * A class named by the configuration cannot be loaded or instantiated.
 */
public class ClassLoadErrorException extends LocalizableException
{
    private static final long serialVersionUID = 1L;

    public ClassLoadErrorException(String theClassName, Throwable theCause)
    {
        // The class name is the only message argument. The load or instantiation failure stays as
        // the cause.
        super(new Message("AAA_CFG_CLASS_LOAD_ERROR", new Object[] {theClassName}), theCause);
    }
}
