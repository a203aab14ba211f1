/*
 * Mutable bean for an error report: a code, a type and localized message strings. The no-argument
 * constructor leaves all three null. The strings array is stored and returned as given, without a
 * copy.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.fpmsvc.bean.LocaleText;

/**
 * Bean class for CustomTIError
 * 
 *
 */
public final class CustomTIError {

	public CustomTIError() {
		_errorCode = null;
		_errorType = null;
		_errorStrings = null;
	}

	public CustomTIError(String errorCode, String errorType, LocaleText[] errorStrings) {
		_errorCode = errorCode;
		_errorType = errorType;
		_errorStrings = errorStrings;
	}

	public String getErrorCode() {
		return _errorCode;
	}

	public void setErrorCode(String errorCode) {
		_errorCode = errorCode;
	}

	public String getErrorType() {
		return _errorType;
	}

	public void setErrorType(String errorType) {
		_errorType = errorType;
	}

	public LocaleText[] getErrorStrings() {
		return _errorStrings;
	}

	public void setErrorStrings(LocaleText[] errorStrings) {
		_errorStrings = errorStrings;
	}

	// private data members
	private String _errorCode; // the status code
	private String _errorType; // the status type
	private LocaleText[] _errorStrings; // the LocaleText[] of status strings

}
