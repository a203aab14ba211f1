package com.ibm.neo.dataimport.api;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.neo.messages.NeoMessageUtil;

import java.util.Locale;

/**
 * Exception thrown by the {@link ImportSlipWriter} class in response to system
 * errors or user input validation feedback. This class extends the normal set
 * of methods available on its superclass to also expose the error code of the
 * underlying message key used to generate the exception message.
 *
 * 
 */
public class ImportSlipWriterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private IMessageKey mMessageKey;
	private Object[] mMessageArgs;

	/**
	 * Constructor. That creates a simple exception whose principal message is
	 * constructed from the string parameter.
	 * 
	 * @param message
	 *            the message to be held by this Exception. Typically this is
	 *            human-readable English.
	 */
	public ImportSlipWriterException(String message) {
		super(message);
	}

	/**
	 * Creates a complete Exception with an underlying cause.
	 * 
	 * @param _message
	 *            The object that holds the message template for the message.
	 * @param _args
	 *            Arguments used to populate the specific message text.
	 * @param _cause
	 *            The underlying Exception (if any) to encapsulate.
	 */
	public ImportSlipWriterException(IMessageKey _message, Object[] _args, Throwable _cause) {
		// No text is given to the superclass; the message is resolved from the key and arguments
		// each time it is read, in the locale current at that moment.
		super(null, _cause);
		mMessageKey = _message;
		// Null arguments are replaced by an empty array so that message formatting always receives
		// an array.
		mMessageArgs = _args == null ? new Object[0] : _args;
	}

	/**
	 * Creates an Exception from a message key without arguments or cause.
	 * 
	 * @param _message
	 *            The object that holds the message template for the message.
	 */
	public ImportSlipWriterException(IMessageKey.Param0 _message) {
		this(_message, null, null);
	}

	/**
	 * Returns the message localized to the current product locale, or the
	 * plain message if no message key is set.
	 */
	@Override
	public String getMessage() {
		// Exceptions built from a plain string have no key and return that string without
		// localization.
		if (mMessageKey == null) {
			return super.getMessage();
		}

		return getLocalizedMessage(NeoMessageUtil.getCurrProductLocale());
	}

	/**
	 * Returns the message localized to the current product locale.
	 */
	public String getLocalizedMessage() {
		return getLocalizedMessage(NeoMessageUtil.getCurrProductLocale());
	}

	@SuppressWarnings("javadoc")
	public String getLocalizedMessage(Locale locale) {
		if (mMessageKey == null) {
			return super.getLocalizedMessage();
		}
		return NeoMessageUtil.getLocalizedMessage(mMessageKey, locale, mMessageArgs);
	}

	/**
	 * Gets the error code of this exception from its message key.
	 * 
	 * @return the pre-defined error code of the underlying source type of this
	 *         Exception. May be null.
	 */
	public String getErrorCode() {
		if (mMessageKey == null) {
			return null;
		}
		// Only exceptions built from a message key carry an error code; those built from a plain
		// string return null.
		return mMessageKey.getErrorCode();
	}

}
