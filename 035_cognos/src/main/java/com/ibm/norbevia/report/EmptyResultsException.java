package com.ibm.norbevia.report;

/**
 * This class is thrown when no results are found on the CMService.
 *
 */
public class EmptyResultsException extends RuntimeException {
	public static final String COPYRIGHT = "Copyright Example Vendor 2010,2011.";
	private static final long serialVersionUID = 8312110096758389395L;

	public EmptyResultsException() {
		super();
	}

	public EmptyResultsException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public EmptyResultsException(String arg0) {
		super(arg0);
	}

	public EmptyResultsException(Throwable arg0) {
		super(arg0);
	}
}
