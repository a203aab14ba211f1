package com.ibm.norbevia.jmd.exception;

/**
 * A JMDEncodeException exception indicates problems with encoding a JMD object.
 * 
 */
public class JMDEncodeException extends JMDException {

	/**
	 * Shares its serialVersionUID with JMDDecodeException; the two classes are distinct.
	 */
	private static final long serialVersionUID = 5378622279403211440L;

	public JMDEncodeException() {
	}

	public JMDEncodeException(Exception e) {
		super(e);

	}

}
