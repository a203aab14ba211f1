/*
 * Lists the security levels as upper-case strings and looks one up by text, ignoring case.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

/**
 * Empty
 * 
 * None
 * 
 * Read
 * 
 * Write
 * 
 * Reserve
 * 
 * Lock
 * 
 * Admin
 * 
 */
public enum Tm1Security {
	EMPTY(""), NONE("NONE"), READ("READ"), WRITE("WRITE"), RESERVE("RESERVE"), LOCK("LOCK"), ADMIN("ADMIN");
	
	private String right;
	
	private Tm1Security(String rightParam) {
		this.right = rightParam;
	}
	
	public String getRight() { 
		return this.right;
	}
	
	/**
	 * Compares case-insensitively in declaration order, so find("read") returns READ and find("")
	 * returns EMPTY. Null input and text that matches no level both return null.
	 */
	public static Tm1Security find(String right) {
		if (right == null) {
	        return null;
	    }
	
		for ( Tm1Security tm1Security : values() ) {
	        if ( right.equalsIgnoreCase(tm1Security.getRight()) ) {
	            return tm1Security;
	        }
	    }
	        
	    return null; 
	 }	 		
}
