/*
 * Wraps one row as a String-to-String map, storing the caller's map itself rather than a copy.
 */
package com.ibm.norbevia.jdbc.sfdc;

import java.util.HashMap;
import java.util.Map;

public class Row {

	private Map <String, String> data = new HashMap <String, String> ();
	
	public Row (Map <String, String> inputData) {
		this.data = inputData;
	}

	Map<String, String> getRowData() {
		return data;
	}
}
