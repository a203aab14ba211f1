package com.ibm.norbevia.bux.buxservice.logging;

/**
 * Holds constants shared by the logger factories.
 */
public class IPFBase
{
    
    /** The DOT factory symbol constant. */
    protected static final String DOT = "."; //$NON-NLS-1$

}
