/*
 * Parses a content manager Fault element once, in the constructor, into final fields that the
 * getters return. Child lookups match local names only and take the first match, so namespace
 * prefixes play no part. Only the first element inside detail is read as the exception. A missing
 * or unparsable errorCode leaves the code null, and a message without a messageString is dropped.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * A SOAP fault that the content manager answered with, read from its Fault element: faultcode,
 * faultstring, faultactor, and the detail's exception (errorCode, errorCodeString and the
 * messageString of each message).
 */
public class CMSoapFault implements SoapFault
{
    private final String faultCode;
    private final LocalizableMessage faultString;
    private final String faultActor;
    private final Integer errorCode;
    private final String errorCodeString;
    private final LocalizableMessage[] faultDetail;

    public CMSoapFault(Element theFaultElement)
    {
        faultCode = text(theFaultElement, "faultcode");
        // With no faultstring element, a null text is wrapped, so getFaultString still returns a
        // message object rather than null.
        faultString = new LocalizedMessage(text(theFaultElement, "faultstring"));
        faultActor = text(theFaultElement, "faultactor");
        Element exception = null;
        Element detail = child(theFaultElement, "detail");
        if (detail != null)
        {
            // The loop ends as soon as exception is set, so it takes the first child of detail,
            // whatever that child's name is.
            for (Iterator<?> it = detail.elementIterator(); it.hasNext() && exception == null; )
            {
                exception = (Element) it.next();
            }
        }
        Integer code = null;
        String codeString = null;
        List<LocalizableMessage> messages = new ArrayList<LocalizableMessage>();
        if (exception != null)
        {
            String codeText = text(exception, "errorCode");
            if (codeText != null)
            {
                try
                {
                    // The trim lets " 42 " parse as 42, while text such as "E42" throws and leaves
                    // the code null.
                    code = Integer.valueOf(codeText.trim());
                }
                catch (NumberFormatException e)
                {
                    code = null;
                }
            }
            codeString = text(exception, "errorCodeString");
            Element messagesElement = child(exception, "messages");
            if (messagesElement != null)
            {
                for (Iterator<?> it = messagesElement.elementIterator(); it.hasNext(); )
                {
                    // Every child of messages is read, whatever its name, and only its
                    // messageString text is kept.
                    String message = text((Element) it.next(), "messageString");
                    if (message != null)
                    {
                        messages.add(new LocalizedMessage(message));
                    }
                }
            }
        }
        errorCode = code;
        errorCodeString = codeString;
        // faultDetail is an empty array, not null, when there is no exception or it has no
        // messages.
        faultDetail = messages.toArray(new LocalizableMessage[messages.size()]);
    }

    private static Element child(Element theParent, String theLocalName)
    {
        for (Iterator<?> it = theParent.elementIterator(); it.hasNext(); )
        {
            Element e = (Element) it.next();
            if (theLocalName.equals(e.getName()))
            {
                return e;
            }
        }
        return null;
    }

    private static String text(Element theParent, String theLocalName)
    {
        Element e = child(theParent, theLocalName);
        // A present but empty element gives an empty string here, which is not the same as the
        // null returned for an absent element.
        return (e == null) ? null : e.getText();
    }

    public Integer getErrorCode()
    {
        return errorCode;
    }

    public String getErrorCodeString()
    {
        return errorCodeString;
    }

    public String getFaultActor()
    {
        return faultActor;
    }

    public String getFaultCode()
    {
        return faultCode;
    }

    public LocalizableMessage getFaultString()
    {
        return faultString;
    }

    public LocalizableMessage[] getFaultDetail()
    {
        return faultDetail;
    }

    public int getType()
    {
        return 19;
    }
}
