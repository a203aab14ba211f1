// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): the error an adapter reports.
package com.ibm.ba.vis.adapter;

public class AdapterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AdapterException(String message) {
		super(message);
	}

	public AdapterException(String message, Throwable cause) {
		super(message, cause);
	}
}
