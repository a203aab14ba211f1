package com.ibm.norbevia.pmpsvc.bean;

/**
 * Basic TM1 Object - has an ID and Name 
 *
 */
public class TM1Object {
	
	private String _strId = null;
	private String _strName = null;
	
	public TM1Object(String strIDParam, String strNameParam) {
		_strId = strIDParam;
		_strName = strNameParam;
	}
	
	/**
	 * get corresponding object id
	 */
	public String getId() {
		return _strId;
	}
	     
	/**
	 * get corresponding object name
	 */
	public String getName() {
		return _strName;
	}
}
