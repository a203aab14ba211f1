/*
 * A body entry that describes a fault: an error code as an Integer and as a string, an actor, a
 * fault code, and message and detail texts that render per locale.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public interface SoapFault extends SoapBodyEntry {

    /**
     * Standard SOAP 1.1 fault code names, without a namespace prefix.
     */
    public static final String VERSION_MISMATCH = "VersionMismatch";
    public static final String MUST_UNDERSTAND = "MustUnderstand";
    public static final String CLIENT = "Client";
    public static final String SERVER = "Server";

    public Integer getErrorCode();

    public String getErrorCodeString();

    public String getFaultActor();

    public String getFaultCode();

    public LocalizableMessage getFaultString();

    public LocalizableMessage [] getFaultDetail();

}
