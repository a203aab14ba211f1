/*
 * Unchecked exception that carries an underlying sheet failure as its cause.
 */
package com.ibm.neo.dataimport.cdf.sheet;

public class RuntimeSheetException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	

	public RuntimeSheetException( Throwable cause ) {
		super( cause );
	}
	
}
