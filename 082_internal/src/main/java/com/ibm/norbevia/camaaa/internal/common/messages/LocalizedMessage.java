package com.ibm.norbevia.camaaa.internal.common.messages;

import java.util.Locale;

public class LocalizedMessage implements LocalizableMessage 
{
   /**
    *  The String representing the message.
    *
    */
    private final String message;

   /**
    * Creates a new <code>LocalizedMessage</code> instance.
    *
    * @param theMessage a <code>String</code> value
    */
    public LocalizedMessage(String theMessage)
    {
        message = theMessage;
    }

   /**
    *
    * @param theLocale a <code>Locale</code> value - this value is ignored in this implementation of getLocalizedMessage
    * @return a <code>String</code> value
    */
    public String getLocalizedMessage(Locale theLocale)
    {
        // The locale is ignored, so the same text is returned for every caller.
        return message;
    }
}
