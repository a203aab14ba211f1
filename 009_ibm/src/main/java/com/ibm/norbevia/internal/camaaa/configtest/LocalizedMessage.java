package com.ibm.norbevia.internal.camaaa.configtest;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * LocalizedMessage resolves a message id from a resource bundle and formats it with its parameters.
 * If the message cannot be found, the id and the parameters are returned as plain text.
 *
 */


public class LocalizedMessage {
	
    private String messageID;
    private String []parameters;
    private String messageFilePrefix = null;
    private static final java.lang.String MESSAGE_FILE_PREFIX = "CAM_AAA";
    
    /**
     * Message with no parameters
     * 
     * @param messageID the message id to print
     */
    public LocalizedMessage(String messageID){
        this.messageID = messageID;
        this.parameters = null;
    }
   
    /**
     * The parameters fill the {0}, {1} placeholders of the resolved message in order.
     */
    public LocalizedMessage(String messageID, String []parameters){
        this.messageID = messageID;
        this.parameters = parameters;
    }
    

    /**
     * Formats the message for the given locale, and falls back to plain text when the bundle or
     * the key is missing.
     */
    public String toString(Locale locale) {
        StringBuffer buffer = new StringBuffer();
        try {
            String messageString = null;
            // This field is never set in this class, so the CAM_AAA bundle is always the one used.
            if(this.messageFilePrefix == null)
            {
                messageString = ResourceBundle.getBundle(MESSAGE_FILE_PREFIX, locale).getString(messageID);
            } else {
                messageString = ResourceBundle.getBundle(messageFilePrefix, locale).getString(messageID);
            }
            // A null parameter array leaves the placeholders in the message unfilled.
            buffer.append(MessageFormat.format(messageString, (java.lang.Object[])parameters));    
        } catch (MissingResourceException mre) {
            // Fallback layout: id ["a","b"] gives "id , {a} , {b}"; with no parameters it gives
            // "id , ".
            buffer.append(messageID);
            buffer.append(" , ");
            if(parameters != null )
            {
                for( int i = 0; i < parameters.length; i++)
                {
                    buffer.append("{" + parameters[i] + "}");
                    // Stops after the last parameter so that no trailing separator is written.
                    if( i + 1 >= parameters.length )
                    {
                        break;
                    }
                    buffer.append(" , ");
                }
            }
        }
        return buffer.toString();
    }

    public String toString() {
        return toString(Locale.getDefault());
    }    
}
