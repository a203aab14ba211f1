/*
 * Checked exception for an unknown sheet ID. It keeps the ID and includes it in the message.
 */
package com.ibm.neo.dataimport.cdf.sheet;

public class NoSuchSheetException extends Exception {

	private static final long serialVersionUID = 1L;

	
	private final String mSheetId;
	
	public NoSuchSheetException( String sheetId ) {
		super( "No such sheet: " + sheetId );
		
		mSheetId = sheetId;
		
	}
	
	
	public String getSheetId() { return mSheetId; }
	
	
}
