/*
 * Unchecked exception for TDS failures; TDSImpl wraps each CacheException from the grid in one.
 */
package com.ibm.norbevia.tds;

public class TDSException extends RuntimeException
{
	public TDSException(String message) {super(message);}
	public TDSException(String message, Throwable cause) {super(message, cause);}
	public TDSException(Throwable cause) {super(cause);}
}
