package com.norbevia.cogHelperLibs.c10;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;

import org.apache.axis.message.SOAPHeaderElement;

/**
 * Reads the biBusHeader object out of a SOAP header element taken from a stub's response.
 */
public class BIBusHeaderHelper {

	/**
	 * @return the header's BiBusHeader, or null when there is no header or it holds no BiBusHeader
	 */
	public static BiBusHeader getHeaderObject(SOAPHeaderElement header) {
		if (header == null) {
			return null;
		}
		// Any failure while reading the value gives null, the same as a missing header.
		try {
			Object value = header.getObjectValue();
			// A header object of another type also gives null rather than a ClassCastException.
			return (value instanceof BiBusHeader) ? (BiBusHeader) value : null;
		} catch (Exception e) {
			return null;
		}
	}
}
