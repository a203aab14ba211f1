package com.ibm.norbevia.jdbc.sfdc.messages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages come from the SFDCMessages bundle, loaded once when the class initialises. If that
 * bundle class cannot be found, class initialisation fails and every later call fails too.
 */
public class SFDCMessageUtil {

    private static final ResourceBundle msgBundle = ResourceBundle.getBundle("com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessages");

    /*
     * Utility class, not instantiable
     */
    private SFDCMessageUtil() {};

    /*
     * Get a message with zero parameter replacements
     */
    public static String getMessage(String key) {

        // Every text goes through MessageFormat, even with no arguments. A single quote in a text
        // therefore starts a quoted section and is not printed as written.
        MessageFormat msg = new MessageFormat(msgBundle.getString(key));
        
        return msg.format(new Object[] {});
       
    }

    /*
     * Get a message with parameter replacements
     */
    public static String getMessage(String key, Object ...o) {

        MessageFormat msg = new MessageFormat(msgBundle.getString(key));
        
        // A null varargs array, or fewer values than the text needs, leaves the unmatched {n}
        // placeholders in the output as they are.
        return msg.format(o);
       
    }

}
