/*
 * Gives this package a localized runtime exception whose constructors pair a ParamN message key
 * with exactly N arguments, optionally with a cause, and pass both straight to the parent. The
 * static wrap methods turn any Throwable into a runtime exception for rethrowing, and reuse an
 * existing instance instead of nesting it.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.IMessageKey;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

public class QLSBIRuntimeException extends LocalizedRuntimeException {

	private static final long serialVersionUID = 1L;

	// instantiate without parameter
	public QLSBIRuntimeException(IMessageKey.Param0 messageKey) {
		// Because the key type fixes the argument count, passing a Param2 key here, or with only
		// one argument, fails to compile rather than producing a malformed message.
		super(messageKey);
	}

	// instantiate with 1 parameters
	public QLSBIRuntimeException(IMessageKey.Param1 messageKey, Object par1) {
		super(messageKey, par1);
	}

	// instantiate with 2 parameters
	public QLSBIRuntimeException(IMessageKey.Param2 messageKey, Object par1,
			Object par2) {
		super(messageKey, par1, par2);
	}

	// instantiate with 3 parameters
	public QLSBIRuntimeException(IMessageKey.Param3 messageKey, Object par1,
			Object par2, Object par3) {
		super(messageKey, par1, par2, par3);
	}

	// instantiate with 4 parameters
	public QLSBIRuntimeException(IMessageKey.Param4 messageKey, Object par1,
			Object par2, Object par3, Object par4) {
		super(messageKey, par1, par2, par3, par4);
	}

	// instantiate with 5 parameters
	public QLSBIRuntimeException(IMessageKey.Param5 messageKey, Object par1,
			Object par2, Object par3, Object par4, Object par5) {
		super(messageKey, par1, par2, par3, par4, par5);
	}

	// instantiate with 6 parameters
	public QLSBIRuntimeException(IMessageKey.Param6 messageKey, Object par1,
			Object par2, Object par3, Object par4, Object par5,
			Object par6) {
		super(messageKey, par1, par2, par3, par4, par5, par6);
	}

	// instantiate with 0 parameter
	public QLSBIRuntimeException(IMessageKey.Param0 messageKey,
			Throwable aCause) {
		// With a cause, the cause comes before the message arguments in every overload below.
		super(messageKey, aCause);
	}
	
	// instantiate with 1 parameters
	public QLSBIRuntimeException(IMessageKey.Param1 messageKey, Throwable aCause,
			Object par1) {
		super(messageKey, aCause, par1);
	}

	// instantiate with 2 parameters
	public QLSBIRuntimeException(IMessageKey.Param2 messageKey, Throwable aCause,
			Object par1, Object par2) {
		super(messageKey, aCause, par1, par2);
	}

	// instantiate with 3 parameters
	public QLSBIRuntimeException(IMessageKey.Param3 messageKey, Throwable aCause,
			Object par1, Object par2, Object par3) {
		super(messageKey, aCause, par1, par2, par3);
	}

	// instantiate with 4 parameters
	public QLSBIRuntimeException(IMessageKey.Param4 messageKey, Throwable aCause,
			Object par1, Object par2, Object par3, Object par4) {
		super(messageKey, aCause, par1, par2, par3, par4);
	}

	// instantiate with 5 parameters
	public QLSBIRuntimeException(IMessageKey.Param5 messageKey, Throwable aCause,
			Object par1, Object par2, Object par3, Object par4, Object par5) {
		super(messageKey, aCause, par1, par2, par3, par4, par5);
	}

	// instantiate with 6 parameters
	public QLSBIRuntimeException(IMessageKey.Param6 messageKey, Throwable aCause, 
			Object par1, Object par2, Object par3, Object par4, Object par5,
			Object par6) {
		super(messageKey, aCause, par1, par2, par3, par4, par5, par6);
	}

	
	public static RuntimeException wrap(Throwable e) {
		// Delegates with a null key, which selects the generic internal-error message.
		return wrap(null, e);
	}
	
	public static RuntimeException wrap(IMessageKey.Param0 key, Throwable e)
	{
		// An exception already of this type is returned as is, so repeated wrapping in nested
		// catch blocks does not stack layers; the key argument is then ignored.
		if (e instanceof QLSBIRuntimeException)
			return (QLSBIRuntimeException)e;

		if (key == null)
		{
			// Example: wrap(new ParserConfigurationException()) lands here and yields an exception
			// with GEN_FoundInternalError and the parser exception as its cause.
			return new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError, e);
		}
		return new QLSBIRuntimeException(key, e);
	}
	
}
