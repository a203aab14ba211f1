/*
 * Import-failure subtype with only the implicit constructor, so it carries no cause.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDUDTException extends JMDImportException {

	private static final long serialVersionUID = -7620384925861683471L;

}
