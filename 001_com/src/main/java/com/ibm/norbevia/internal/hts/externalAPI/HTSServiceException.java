/*
 * Wraps failures of the human task service calls. The constructor that takes an Exception
 * recognises messages beginning with the service exception class name and splits them into message
 * text and a trailing error code. getMessage, getErrorCode and getErrorText then expose those
 * parts, and the other constructors leave both parts null.
 */
package com.ibm.norbevia.internal.hts.externalAPI;

public class HTSServiceException extends Exception
{
    public static final long serialVersionUID = 1;
    
    private static final String HTSSVC_EXCEPTION_CLASS = "com.ibm.norbevia.internal.hts.service.HumanTaskServiceException: ";
    
    private String htssvcCode = null;
    private String htssvcMessage = null;
    
    public HTSServiceException(String message)
    {
        super(message);
    }

    
    public HTSServiceException(Exception inE)
    {
        super(inE);
        String errMsg = inE.getMessage();

        if (errMsg != null && errMsg.startsWith(HTSSVC_EXCEPTION_CLASS))
        {
            // For a message of the prefix followed by "Task failed :42", lastIndexOf finds the
            // final " :". The code becomes "42" and the message becomes "Task failed".
            int codePos = errMsg.lastIndexOf(" :");
            
            if (codePos != -1)
            {
                htssvcCode = errMsg.substring(codePos + 2);
                htssvcMessage = errMsg.substring(HTSSVC_EXCEPTION_CLASS.length(), codePos);
            }
        }
    }

    
    public HTSServiceException(String inMessage, Exception inCause)
    {
        super(inMessage, inCause);
    }

    /**
     * Prefers the parsed text. Otherwise it falls back to the standard message, which for the
     * wrapping constructor is the cause's toString.
     */
    public String getMessage()
    {
        if (htssvcMessage != null)
        {
            return htssvcMessage;
        }
        
        return super.getMessage();
    }

    public String getErrorCode()
    {
        return htssvcCode;
    }
    
    public String getErrorText()
    {
        return htssvcMessage;
    }
    
    public static void main(String[] argv)
    {
        System.out.println("A");
    }
}
