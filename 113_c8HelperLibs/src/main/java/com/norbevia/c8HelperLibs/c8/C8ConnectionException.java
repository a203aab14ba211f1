/*
 * Carries a numeric error id from the constants below. The constructor maps that id to a fixed
 * message that getMessage returns. Any underlying exception is attached afterwards through
 * setAssociatedException rather than passed to the constructor.
 */
package com.norbevia.c8HelperLibs.c8;

public class C8ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	// exception types
	public static final int EX_UNKNOWN = 0;
	public static final int EX_GENERAL_ERR = 1;
	public static final int EX_CONN_INSUFFICIENT_INFORMATION = 2;
	public static final int EX_SDKLIB_ERR = 3;
	/**
	 * Ids from 101 up describe login and authentication problems; the ones below describe
	 * connection and library problems.
	 */
	public static final int EX_AUTH_INSUFFICIENT_CREDENTIALS = 101;
	public static final int EX_AUTH_BAD_CAM_PASSPORT = 102;
	public static final int EX_AUTH_BAD_LOGIN_DETAILS = 103;
	public static final int EX_AUTH_LOGIN_REJECTED = 104;

	private String _exceptionMessage = null;
	private int _exceptionId = 0;

	private Exception _associatedException = null;

	public C8ConnectionException(int id) {
		_exceptionId = id;

		switch (id) {
		case EX_AUTH_INSUFFICIENT_CREDENTIALS:
			_exceptionMessage = "Insufficient login information supplied";
			break;
		case EX_AUTH_BAD_CAM_PASSPORT:
			_exceptionMessage = "Invalid CAM passport";
			break;
		case EX_AUTH_BAD_LOGIN_DETAILS:
			_exceptionMessage = "Invalid User credentials";
			break;
		case EX_AUTH_LOGIN_REJECTED:
			_exceptionMessage = "Login credentials were rejected by ReportNet";
			break;
		case EX_UNKNOWN:
			_exceptionMessage = "Unknown problem";
			break;
		case EX_CONN_INSUFFICIENT_INFORMATION:
			_exceptionMessage = "Insufficient information was supplied to connect to Norbevia";
			break;
		case EX_GENERAL_ERR:
			_exceptionMessage = "General problem connecting to server";
			break;
		case EX_SDKLIB_ERR:
			_exceptionMessage = "Problem with SDK client library";
			break;
		// An id outside the list, such as 5, is still kept as given but gets this generic message.
		default:
			_exceptionMessage = "Unspecified exception";
			break;
		}
	}

	public int getId() {
		return _exceptionId;
	}

	/**
	 * Overridden because no message is ever passed to the superclass constructor.
	 */
	@Override
	public String getMessage() {
		return _exceptionMessage;
	}

	public Exception getAssociatedException() {
		return _associatedException;
	}

	/**
	 * This is kept apart from Throwable's cause, so getCause stays null and callers read it from
	 * here.
	 */
	public void setAssociatedException(Exception associatedException) {
		this._associatedException = associatedException;
	}
}
