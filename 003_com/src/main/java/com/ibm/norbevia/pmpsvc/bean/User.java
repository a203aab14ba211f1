/*
 * Holds a user's ID and name strings, set by the constructor and exposed only through getters.
 */
package com.ibm.norbevia.pmpsvc.bean;

public final class User {

	private String _strID = null;
	private String _strName = null;
	
	public User(String strIDParam, String strNameParam) {
		_strID = strIDParam;
		_strName = strNameParam;
	}
	
	public String getID() {
		return _strID;
	}
	
	public String getName() {
		return _strName;
	}
}
