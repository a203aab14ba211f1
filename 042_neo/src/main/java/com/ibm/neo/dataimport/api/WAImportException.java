package com.ibm.neo.dataimport.api;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.neo.exception.WatsonException;
import com.ibm.neo.exception.WatsonMessageContext;
import com.ibm.neo.messages.NeoMessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All exceptions thrown by the Import component
 *
 */
public class WAImportException extends WatsonException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * When set, the message text comes from this key and its arguments instead of the string
     * passed to the superclass.
     */
    private IMessageKey mMessageKey;
    private Object[] mMessageArgs;
    
    /**
     * Constructs a new WA exception with the specified detail message, cause,
     * and context.
     * 
     * @param _message
     *      the detail message
     * @param _cause
     *      the cause
     * @param _messageContext
     *      the context
     */
    public WAImportException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
    {
        super(_message, _cause, _messageContext);
    }

    /**
     * Constructs a new WA exception with the specified localized message, cause,
     * and context.
     * 
     * @param _message
     *      the localized message
     * @param _args
     *      the arguments to the message
     * @param _cause
     *      the cause
     * @param _messageContext
     *      the context
     */
    public WAImportException(IMessageKey _message, Object[] _args, Throwable _cause,
        WatsonMessageContext _messageContext)
    {
        // A null detail message is passed up so the text is always resolved from the key on
        // demand.
        super(null, _cause, _messageContext);
        mMessageKey = _message;
        // This constructor never leaves the arguments null; a null array becomes an empty one.
        mMessageArgs = _args == null ? new Object[0] : _args;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage()
    {
        // Exceptions built from a plain string keep that string as their message.
        if (mMessageKey == null)
        {
            return super.getMessage();
        }
        // Localized at call time with the current product locale, so the same exception can read
        // differently if the locale changes after it was thrown.
        return getLocalizedMessage(NeoMessageUtil.getCurrProductLocale());
    }

    /**
     * Returns the message localized for the current product locale.
     */
    @Override
    public String getLocalizedMessage()
    {
        return getLocalizedMessage(NeoMessageUtil.getCurrProductLocale());
    }
    
    /**
     * Returns the message localized for the given locale.
     */
    public String getLocalizedMessage(Locale locale)
    {
        if (mMessageKey == null)
        {
            return super.getLocalizedMessage();
        }
        return NeoMessageUtil.getLocalizedMessage(mMessageKey, locale, mMessageArgs);
    }
    
    /**
     * Returns null for exceptions built from a plain string, since only a message key carries an
     * error code.
     */
    public String getErrorCode()
    {
        if (mMessageKey == null)
        {
            return null;
        }
        return mMessageKey.getErrorCode();
    }

    /**
     * @return the details for the exception as provided when the exception was thrown.
     */
    public List<Object> getDetails() {
        if (mMessageArgs == null) {
            return new ArrayList<Object>();
        }
        // Arrays.asList gives a fixed-size view of the array: set writes through to the message
        // arguments, and add or remove throws UnsupportedOperationException.
        return Arrays.asList (mMessageArgs);
    }
    
    /**
     * Returns the error condition code associated with this exception.
     * 
     * @return the condition code
     */
    public EImportMessageCode getCode()
    {
        if (getWatsonMessageContext() != null)
        {
            // The cast assumes the context was built with an EImportMessageCode; any other
            // condition code type throws ClassCastException here.
            return (EImportMessageCode) getWatsonMessageContext().getConditionCode();
        }
        return null;
    }
    
    public static Builder newBuilder()
    {
        return new Builder();
    }
    
    /**
     * A builder for import exceptions
     * 
     *
     */
    public static final class Builder
    {
        private String mMessage = null;
        private Throwable mCause = null;
        private IMessageKey mMessageKey = null;
        /**
         * Empty by default, so a key set without arguments still formats with no arguments.
         */
        private Object[] mMessageArgs = new Object[0];
        /**
         * Defaults to INTERNAL_ERROR when the caller does not set a condition code.
         */
        private EImportMessageCode mCoditionCode = EImportMessageCode.INTERNAL_ERROR;
        /**
         * EnumMap keeps one value per key and iterates in enum declaration order, so build() adds
         * items in that order whatever order they were set in.
         */
        private EnumMap<EImportMessageContext, Object> mContextAttributes = new EnumMap<EImportMessageContext, Object>(EImportMessageContext.class);
        
        /**
         * @param message
         *      the message to set
         */
        public Builder withMessage(String message)
        {
            mMessage = message;
            return this;
        }
        
        /**
         * Specify a message key in the builder.  Equivalent to {@code withMessage(message, null)}.
         * 
         * @param message
         *      the message key to use for the exception
         */
        public Builder withMessage(IMessageKey message)
        {
            mMessageKey = message;
            return this;
        }

        /**
         * Specify a message key in the builder.  With arguments for the exception.
         * 
         * @param message
         *      the message key to use for the exception
         * @param args
         *      the arguments for the exception message
         */
        public Builder withMessage(IMessageKey message, Object... args)
        {
            mMessageKey = message;
            // An explicit null array is stored as is; the exception constructor turns it into an
            // empty array.
            mMessageArgs = args;
            return this;
        }

        /**
         * @param cause
         *      the cause to set
         */
        public Builder withCause(Throwable cause)
        {
            mCause = cause;
            return this;
        }
        
        /**
         * @param conditionCode
         *      the conditionCode to set
         */
        public Builder withConditionCode(EImportMessageCode conditionCode)
        {
            mCoditionCode = conditionCode;
            return this;
        }
        
        /**
         * Adds the provided key/value pair to the message context attributes.  If the key has already been
         * entered, the new value will override the old.
         * 
         * @param key
         *      the key to add
         * @param value
         *      the value to add
         */
        public Builder withContextAttribute(EImportMessageContext key, Object value)
        {
            // EnumMap throws NullPointerException for a null key; a null value is stored and later
            // passed into the context.
            mContextAttributes.put(key, value);
            return this;
        }
        
        /**
         * Adds the provided key/value pair to the message context attributes if the value is not
         * {@code null}.  If the key has already been entered, the new value will override the old.
         * 
         * @param key
         *      the key to add
         * @param value
         *      the value to add
         */
        public Builder withContextAttributeIfNotNull(EImportMessageContext key, Object value)
        {
            if (value != null)
            {
                mContextAttributes.put(key, value);
            }
            return this;
        }
        
        /**
         * Builds the import exception
         * 
         * @return the constructed exception
         */
        public WAImportException build()
        {
            WatsonMessageContext context = new WatsonMessageContext(mCoditionCode);
            for (Map.Entry<EImportMessageContext, Object> e : mContextAttributes.entrySet())
            {
                context.putItem(e.getKey(), e.getValue());
            }
            // A message key wins over a plain message; if both were set, the plain string is
            // dropped.
            if (mMessageKey != null)
            {
                return new WAImportException(mMessageKey, mMessageArgs, mCause, context);
            }
            else
            {
                return new WAImportException(mMessage, mCause, context);
            }
        }
    }
}
