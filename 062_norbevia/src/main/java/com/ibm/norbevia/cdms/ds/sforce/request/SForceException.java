/*
 * Runtime exception for the sforce adapter whose message comes either from its arguments and cause
 * or from a localized resource bundle keyed by an error code. getMessage delegates to
 * getMessage(Locale) with the default locale, and rethrow turns any Throwable into this type.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The SForce Adapter exception class.
 * <p>
 * <b>This class is for the exclusive use of the salesforce.com server adapter.</b>
 * </p>
 *
 */
public class SForceException extends RuntimeException
{
    /**
     * -1 means no code, and getMessage then skips the bundle; the String and Throwable-only
     * constructors leave it at -1.
     */
    private int errorCode = -1;
    private Object[] args;

    public SForceException(int code, Object... arguments)
    {
        super();
        errorCode = code;
        this.args = arguments;
    }

    public SForceException(int code, Throwable cause, Object... arguments)
    {
        super(cause);
        errorCode = code;
        this.args = arguments;
    }

    public SForceException(Throwable cause)
    {
        // This resolves to the (int, Throwable) constructor rather than the varargs one, so args
        // stays null.
        this(-1, cause);
    }

    public SForceException(int code, Throwable cause)
    {
        super(cause);
        errorCode = code;
    }

    public SForceException(String message)
    {
        super(message);
    }

    @Override
    public String getMessage()
    {
        return getMessage(Locale.getDefault());
    }

    public String getMessage(Locale locale)
    {
        // Without a code, a non-null first argument wins, then the cause's message, then the plain
        // detail message. For example, new SForceException(new
        // java.io.IOException("x")).getMessage() gives x.
        if (errorCode == -1)
        {
            if((args != null) && (args.length > 0) && (args[0] != null)){
                return args[0].toString();
            }
            else if (getCause() != null)
            {
                return getCause().getMessage();
            }
            else
            {
                return super.getMessage();
            }
        }

        ResourceBundle rb = getResourceBundle(locale);
        if (rb != null)
        {
            // The bundle key is the code as decimal text, e.g. code 12 looks up "12". A missing
            // key makes ResourceBundle.getObject throw MissingResourceException. A found pattern
            // is filled in by MessageFormat from args.
            String msg = (String) (rb.getObject(errorCode + "")); //$NON-NLS-1$
            if (msg != null)
            {
                return MessageFormat.format(msg, args);
            }
        }
        // Reached when no bundle is found or the key maps to null, giving an empty message.
        return ""; //$NON-NLS-1$
    }
    

    private ResourceBundle getResourceBundle(Locale locale)
    {
        return SForceResourceBundle.getResourceBundle(locale);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Rethrows the argument as is if it is an SForceException, otherwise wraps it in one
     * @param cause Exception
     * @exception SForceException
     */
    public static SForceException rethrow(Throwable cause) 
    {
        // Both branches throw, so the method never returns. The return type lets callers write
        // throw SForceException.rethrow(e) to satisfy the compiler's flow checks.
        if (cause instanceof SForceException)
        {
            throw (SForceException)cause;
        }
        else
        {
            throw new SForceException(cause);
        }
    }

}
