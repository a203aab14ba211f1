package com.ibm.norbevia.aurora.api.exception;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * A runtime exception whose message is resolved from a resource bundle each time it is read rather
 * than stored as text.
 */
public class LocalizedRuntimeException extends RuntimeException implements ILocalizable {
	private static final long serialVersionUID = 1L;

	// Members
	private final IMessageKey mMessageKey;
	/**
	 * Holds the MessageFormat arguments; the array is not copied, so the caller's array is shared.
	 */
	private Object[] arguments; // cached arguments for the message format

	/** constructors 0..6 **/
	public LocalizedRuntimeException(IMessageKey.Param0 messageKey) {
		// Passes an empty array rather than null, because a null array would return the pattern
		// without formatting.
		this((Throwable) null, new Object[] {}, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param1 messageKey, Object par1) {
		this((Throwable) null, new Object[] { par1 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param2 messageKey, Object par1, Object par2) {
		this((Throwable) null, new Object[] { par1, par2 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param3 messageKey, Object par1, Object par2, Object par3) {
		this((Throwable) null, new Object[] { par1, par2, par3 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param4 messageKey, Object par1, Object par2, Object par3, Object par4) {
		this((Throwable) null, new Object[] { par1, par2, par3, par4 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param5 messageKey, Object par1, Object par2, Object par3, Object par4,
			Object par5) {
		this((Throwable) null, new Object[] { par1, par2, par3, par4, par5 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param6 messageKey, Object par1, Object par2, Object par3, Object par4,
			Object par5, Object par6) {
		this((Throwable) null, new Object[] { par1, par2, par3, par4, par5, par6 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param0 messageKey, Throwable aCause) {
		this(aCause, new Object[] {}, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param1 messageKey, Throwable aCause, Object par1) {
		this(aCause, new Object[] { par1 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param2 messageKey, Throwable aCause, Object par1, Object par2) {
		this(aCause, new Object[] { par1, par2 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param3 messageKey, Throwable aCause, Object par1, Object par2, Object par3) {
		this(aCause, new Object[] { par1, par2, par3 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param4 messageKey, Throwable aCause, Object par1, Object par2, Object par3,
			Object par4) {
		this(aCause, new Object[] { par1, par2, par3, par4 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param5 messageKey, Throwable aCause, Object par1, Object par2, Object par3,
			Object par4, Object par5) {
		this(aCause, new Object[] { par1, par2, par3, par4, par5 }, messageKey);
	}

	public LocalizedRuntimeException(IMessageKey.Param6 messageKey, Throwable aCause, Object par1, Object par2, Object par3,
			Object par4, Object par5, Object par6) {
		this(aCause, new Object[] { par1, par2, par3, par4, par5, par6 }, messageKey);
	}

	// Constructor private! This class must have messageKey and optional parameters
	// and cause.
	private LocalizedRuntimeException(Throwable aCause, Object[] args, IMessageKey messageKey) {
		// Passes a null detail message to the superclass; the text comes from getMessage
		// overriding it.
		super(null, aCause);
		mMessageKey = messageKey;
		// A null args becomes an empty array, so later formatting never sees null from here.
		if (args == null) {
			arguments = new Object[] {};
		} else {
			arguments = args;
		}
	}

	public Object[] getArguments() {
		return arguments;
	}

	/**
	 * Unlike the constructor, this stores null as given, which makes getLocalizedMessage return
	 * the raw unformatted pattern.
	 */
	protected void setArguments(Object[] args) {
		this.arguments = args;
	}

	/** @see java.lang.Throwable */
	@Override
	public String getMessage() {
		// Uses the JVM default locale at the moment of the call, so the same exception can print
		// differently if the default changes.
		return this.getLocalizedMessage(Locale.getDefault());
	}

	/**
	 * Get a localized message based on the default locale.
	 * 
	 * @returns Localized exception message
	 */
	public String getLocalizedMessage() {
		return this.getLocalizedMessage(Locale.getDefault());
	}

	/**
	 * Get a localized message based on the specified locale.
	 * 
	 * @param locale Locale for the localized message
	 * @returns Localized exception message
	 */
	public String getLocalizedMessage(Locale locale) {
		return Messages.getMessage(mMessageKey, locale, arguments);
	}

	/**
	 * Use this method to obtain stack trace and include them in the message. For
	 * example, code such as: <code>
	 * StringWriter stringWriter = new StringWriter();
	 * PrintWriter printWriter = new PrintWriter(stringWriter);
	 * rETError.printStackTrace(printWriter);
	 * txt.append(stringWriter.toString());
	 * printWriter.close();
	 * try {stringWriter.close();} catch(IOException e) {e.printStackTrace();}
	 * </code> should be rerortten to:
	 * 
	 * <code>
	 * txt.append(LocalizedRuntimeException.getStackTraceString(e));
	 * </code>
	 */
	public static String getStackTraceString(Throwable throwable) {
		// A null throwable yields an empty string rather than an exception.
		String stackTrace = "";

		if (null != throwable) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);

			stackTrace = stringWriter.toString();

			printWriter.close();
			try {
				stringWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return stackTrace;
	}

	/** @see ILocalizable */
	public IMessageKey getMessageKey() {
		return mMessageKey;
	}

	/**
	 * Returns the localized message, or an empty string if there is none.
	 */
	@Override
	public String toString() {
		// Never returns null, although Messages returns null for a null key.
		String msg = this.getLocalizedMessage();
		return msg != null ? msg : "";
	}

	/**
	 * Wraps an exception using GEN_FoundInternalError as the key.
	 */
	public static RuntimeException wrap(Throwable e) {
		return wrap(null, e);
	}

	public static RuntimeException wrap(IMessageKey.Param0 key, Throwable e) {
		// An exception that is already localized is returned as it is, and the key passed in is
		// ignored.
		if (e instanceof LocalizedRuntimeException)
			return (LocalizedRuntimeException) e;
		if (key == null) {
			key = CoreMessageKeys.GEN_FoundInternalError;
		}
		return new LocalizedRuntimeException(key, e);
	}
}
