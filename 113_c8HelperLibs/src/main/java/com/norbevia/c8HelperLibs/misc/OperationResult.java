package com.norbevia.c8HelperLibs.misc;

/**
 * Status plus message and optional exception; default status is -1 (NOT_INIT).
 */
public class OperationResult{

	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_NOT_INIT = -1;

	private String _message = null;
	private int _statusCode = -1;
	private Exception _associatedException = null;


	public OperationResult(int status, String message){
		_statusCode = status;
		_message = message;
	}

	public OperationResult(){
		// empty default constructor so you can set
		// the attributes manually
	}

	public String toString(){
		if (_message == null){
			// toString turns a null message into "" as a side effect, so getMessage changes after
			// it is called.
			_message = "";
		}
		return getStatusText() + " - " + _message;
	}

	/**
	 * Obtains an enumerated status code which will
	 * indicate success, failure or any other status
	 * that is required
	 * @return error code
	 */
	public int getStatusCode() {
		return _statusCode;
	}

	public String getStatusText(){
		if (_statusCode==-1){
			return "NOT_INIT";
		}
		if (_statusCode==0){
			return "OK";
		}
		if (_statusCode==1){
			return "ERROR";
		}
		// Codes other than -1, 0 and 1 are allowed by setStatusCode and show as UNKNOWN.
		return "UNKNOWN";
	}

	/**
	 * Obtains the detailed message associated with
	 * the operation - which can be examined by
	 * callers to obtain more information or to assist
	 * in debugging, logging, etc.
	 * @return message
	 */
	public String getMessage() {
		return _message;
	}

	public Exception getAssociatedException() {
		return _associatedException;
	}

	public void setAssociatedException(Exception associatedException) {
		_associatedException = associatedException;
	}

	/**
	 * Set the detailed message associated with
	 * the operation - typically this will assist
	 * with debugging, logging, etc. by providing
	 * additional information about the operation
	 * and error status.
	 * @param message
	 */
	public void setMessage(String message) {
		_message = message;
	}

	/**
	 * Set the enumerated status code which will
	 * indicate whether or not the operation was
	 * successful
	 * @param code
	 */
	public void setStatusCode(int code) {
		_statusCode = code;
	}

}
