/*
 * Row subclass whose data map is always null, set through the Row constructor.
 */
package com.ibm.norbevia.jdbc.sfdc;

public class EOFRow extends Row {

	public EOFRow() {
		super(null);
	}

}
