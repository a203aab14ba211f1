/*
 * Holds a string that reads back as null before any setValue and once DEFAULT_EXPIRY, 600000 ms or
 * ten minutes, has passed since the last setValue.
 */
package com.ibm.norbevia.internal.hts.util;

import java.util.Date;

public class ExpiringString {

	public static long DEFAULT_EXPIRY = 10 * 60 * 1000;

    private Date expiry;
    private String value;
	public String getValue() {
		String value = null;
		if (expiry != null) {
			if (new Date().before(expiry)) {
				value = this.value;
			}
		}
		return value;
	}
	public void setValue(String value) {
		this.expiry = new Date(new Date().getTime() + DEFAULT_EXPIRY);
		this.value = value;
	}
	
	
    
}
