// Stand-in for the job scheduler common SDK (jsmcommon): I18NCode, a message key with its fault culprit and bundle.
package com.norbevia.jsmcommon.i18n;

/** A message: its key in the message bundle named by getMessageBase(), and who is at fault ("Client" or "Server"). */
public class I18NCode
{
    public static final I18NCode KEY_UNKNOWN = new I18NCode("KEY_UNKNOWN", "Server");
    public static final I18NCode MSG_SOAP_ENVELOPE_RESPONSE = new I18NCode("MSG_SOAP_ENVELOPE_RESPONSE", "Server");
    public static final I18NCode MSG_ERROR_GENERATING_RESPONSE = new I18NCode("MSG_ERROR_GENERATING_RESPONSE", "Server");
    public static final I18NCode GEN_THROWABLE_ERROR = new I18NCode("GEN_THROWABLE_ERROR", "Server");

    private static final String MESSAGE_BASE = "jsmcommonmsg";

    private final String uniqueIdentifier;
    private final String faultCulprit;

    public I18NCode(String uniqueIdentifier, String faultCulprit)
    {
        this.uniqueIdentifier = uniqueIdentifier;
        this.faultCulprit = faultCulprit;
    }

    public String getUniqueIdentifier()
    {
        return uniqueIdentifier;
    }

    /** The code as faults report it: its key. */
    public String getCode()
    {
        return uniqueIdentifier;
    }

    public String getFaultCulprit()
    {
        return faultCulprit;
    }

    /** The base name of the resource bundle that holds this code's text. */
    public String getMessageBase()
    {
        return MESSAGE_BASE;
    }

    public String toString()
    {
        return uniqueIdentifier;
    }
}
