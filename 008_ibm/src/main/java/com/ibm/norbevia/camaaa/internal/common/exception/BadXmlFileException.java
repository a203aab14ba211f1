package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * A configuration file is not the well-formed XML document expected.
 */
public class BadXmlFileException extends LocalizableException
{
    private static final long serialVersionUID = 1L;

    public BadXmlFileException(String theFileName, Throwable theCause)
    {
        // The file name is the only message argument. The parse failure stays as the cause.
        super(new Message("AAA_CFG_BAD_XML_FILE", new Object[] {theFileName}), theCause);
    }
}
