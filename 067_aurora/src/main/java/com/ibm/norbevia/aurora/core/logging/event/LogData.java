/*
 * Serializable holder for a log payload string. A null input keeps the empty default, and toString
 * returns the payload unchanged.
 */
package com.ibm.norbevia.aurora.core.logging.event;

import java.io.Serializable;

public class LogData implements Serializable {
    
	protected String payload = "";
	
	private static final long serialVersionUID = 6564864333797581313L;

	public LogData(String inPayload) {
		
		if (inPayload != null) {
			this.payload = inPayload;
		}
	}
	
	public String toString() {
		return this.payload;
	}
}
