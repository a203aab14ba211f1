/*
 * Extends the helper library's operation result, whose status and message come from the base
 * constructors, so it can also carry an audit run descriptor.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension.core;

import com.ibm.norbevia.sdk.app.c11AuditExtension.AuditRunDescriptor;

public class OperationResult extends
		com.norbevia.c8HelperLibs.misc.OperationResult {

	/**
	 * Stays null until setRundesc is called, since neither constructor sets it.
	 */
	private AuditRunDescriptor _rundesc = null;

	public OperationResult(int status, String message) {
		super(status, message);
	}

	public OperationResult() {
		super();
	}

	public AuditRunDescriptor getRundesc() {
		return _rundesc;
	}

	public void setRundesc(AuditRunDescriptor rundesc) {
		_rundesc = rundesc;
	}

}
