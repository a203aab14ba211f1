/*
 * Holds the message patterns for the quickjson classes; format fills their numbered placeholders
 * through MessageFormat.
 */
package com.ibm.neo.quickjson.resources;

import java.text.MessageFormat;

public enum QuickJsonMessages {
    USAGE_PR_INSIDE_OB("You should only use ''pr'' inside ''ob''."),
    UNKNOW_TYPE("Value ''{0}'' is of unknown type ''{1}''."),
    FAILED_TO_SERIALIZE("Failed to serialize: {0}")
    ;
    
    private String m_message;
    
    QuickJsonMessages(String _message){
        m_message = _message;
    }
    
    public String message(){
        return m_message;
    }
    
    public String format(Object... args) {
        // With no arguments the pattern is returned as stored, without MessageFormat processing.
        if (args.length == 0) {
            return message();
        }
        return MessageFormat.format(message(), args);
      }
}
