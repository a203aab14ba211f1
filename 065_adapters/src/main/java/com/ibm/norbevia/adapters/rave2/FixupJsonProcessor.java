/*
 * process takes a JSON spec and, as written, leaves it unchanged and returns false.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.json.java.JSONObject;

public class FixupJsonProcessor {
	
	public boolean process(JSONObject json){
		return false;
	}
}
