/*
 * Import-failure subtype, catchable as JMDImportException or JMDException; it may wrap a causing
 * exception.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDCatalogException extends JMDImportException {

	private static final long serialVersionUID = 6779023206386501525L;

	public JMDCatalogException() {
	}

	public JMDCatalogException(Exception e) {
		super(e);
	}

}
