package com.ibm.norbevia.jmd.exception;

/**
 * A JMDDecodeException exception indicates problems with decoding a JMD object.
 * 
 */
public class JMDDecodeException extends JMDException {

	/**
	 * Raised by decode implementations when codec input cannot be read.
	 */
	private static final long serialVersionUID = 5378622279403211440L;

	public JMDDecodeException() {
	}

	public JMDDecodeException(Exception e) {
		super(e);

	}

}
