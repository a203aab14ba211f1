package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * A server fault: an attribute or parameter of the configuration is missing or holds a value that
 * is not allowed. The source names the class that read it.
 */
public class InvalidCfgAttributeValueException extends SoapFaultException
{
    private static final long serialVersionUID = 1L;

    public InvalidCfgAttributeValueException(String theSource, String theValue, String theAttribute)
    {
        // The message names only the attribute. The source becomes the fault's actor.
        super("Server", SERVER_FAULT_STRING, theSource, null, "AAA_CFG_INVALID_ATTRIBUTE_VALUE",
              new Message("AAA_CFG_INVALID_ATTRIBUTE_VALUE", new Object[] {theAttribute}));
    }

    public InvalidCfgAttributeValueException(String theSource, String theValue, String theAttribute, Throwable theCause)
    {
        super("Server", SERVER_FAULT_STRING, theSource, null, "AAA_CFG_INVALID_ATTRIBUTE_VALUE",
              new Message("AAA_CFG_INVALID_ATTRIBUTE_VALUE", new Object[] {theAttribute}), theCause);
    }
}
