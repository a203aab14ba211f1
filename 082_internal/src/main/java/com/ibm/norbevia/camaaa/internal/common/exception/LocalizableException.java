package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Exception that is based on LocalizableMessage
 */
public class LocalizableException extends Exception
{
    private static final long serialVersionUID = -3371645834717908397L;
    
    private final LocalizableMessage message;
    
    public LocalizableException(LocalizableMessage theErrorDetail)
    {
        // The exception text is resolved once in the default locale at construction; a null detail
        // leaves the base message null.
        super((theErrorDetail == null) ? null : theErrorDetail.getLocalizedMessage(Locale.getDefault()));
        message = theErrorDetail;
    }
    
    public LocalizableException(LocalizableMessage theErrorDetail, Throwable theCause)
    {
        super((theErrorDetail == null) ? null : theErrorDetail.getLocalizedMessage(Locale.getDefault()), theCause);
        message = theErrorDetail;
    }
    
    public LocalizableMessage getLocalizableMessage()
    {
        return message;
    }
    
    /**
     * Builds a list of LocalizableMessage objects from a stack of exceptions.
     * 
     * This traverses the cause chain, buiding a LocalizableMessage adding it to
     * a list. Exceptions without a message are skipped.
     * 
     * @return An array of LocalizableMessage objects that corresponds to the chain of exceptions
     */
    public LocalizableMessage[] getLocalizableMessageStack()
    {
        // Holds one entry per exception in the cause chain that yields a message, outermost first.
        ArrayList list = new ArrayList();
        
        // walk the cause chain and add the detail messages
        for(Throwable t = this; t != null; t = t.getCause())
        {
            LocalizableMessage msg = null;
            // A LocalizableException built with a null detail returns null here and is left out of
            // the result.
            if(t instanceof LocalizableException)
            {
                // case 1: Use LocalizableExceptions message
                LocalizableException e = (LocalizableException)t;
                msg = e.getLocalizableMessage();
            }
            else
            {
                // case 2: Create LocalizedMessage for any other type of exception based on to String
                // Note: toString is used so we won't loose information by only the name of the exception
                msg = new LocalizedMessage(t.toString());
            }
            
            if(msg != null)
            {
                list.add(msg);
            }
        }
        return (LocalizableMessage[])list.toArray(new LocalizableMessage[list.size()]);
    }

    /**
     * Re-resolves the message in the current default locale on each call, so it can differ from
     * getMessage if the default changed; falls back to the base message when no detail was given.
     */
    public String getLocalizedMessage()
    {
        if(message != null)
        {
            return message.getLocalizedMessage(Locale.getDefault());
        }
        return super.getLocalizedMessage();
    }
}
