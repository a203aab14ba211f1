/*
 * Import-failure subtype; both constructors defer to JMDImportException, optionally recording the
 * causing exception.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDExportedKeyException extends JMDImportException {

	private static final long serialVersionUID = 6941973765937568671L;

	public JMDExportedKeyException() {
	}

	public JMDExportedKeyException(Exception e) {
		super(e);
	}

}
