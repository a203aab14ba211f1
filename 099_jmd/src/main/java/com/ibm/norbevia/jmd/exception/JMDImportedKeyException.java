/*
 * Import-failure subtype; the cause-taking constructor passes its exception up through
 * JMDImportException to Exception.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDImportedKeyException extends JMDImportException {

	private static final long serialVersionUID = 6941973765937568671L;

	public JMDImportedKeyException() {
	}

	public JMDImportedKeyException(Exception e) {
		super(e);
	}

}
