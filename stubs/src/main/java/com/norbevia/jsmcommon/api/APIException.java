// Stand-in for the job scheduler common SDK (jsmcommon): APIException, a service failure as a SOAP fault (code, string and detail).
package com.norbevia.jsmcommon.api;

import java.util.Locale;

import org.dom4j.Element;

import com.norbevia.jsmcommon.i18n.LocalizableException;

public class APIException extends Exception
{
    private final LocalizableException reason;

    public APIException(LocalizableException reason)
    {
        super(reason.getMessage(), reason);
        this.reason = reason;
    }

    /** "SOAP-ENV:" and the code's culprit: Client or Server. */
    public String getFaultCode(Locale locale)
    {
        String culprit = reason.getI18NCode() == null ? null : reason.getI18NCode().getFaultCulprit();
        return "SOAP-ENV:" + (culprit == null ? "Server" : culprit);
    }

    public String getFaultString(Locale locale)
    {
        return reason.getMessage(locale);
    }

    /** Adds the message (its code, severity and text) to the fault's detail element. */
    public Element getDom4JDetail(Element detail, Locale locale)
    {
        if (detail == null)
            return null;
        Element exception = detail.addElement("exception");
        exception.addElement("severity").setText(String.valueOf(reason.getSeverity()));
        exception.addElement("errorCode").setText(String.valueOf(reason.getI18NCode()));
        exception.addElement("message").addElement("messageString").setText(getFaultString(locale));
        return detail;
    }
}
