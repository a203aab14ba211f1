/*
 * Read-only description of a workflow client: id, display name, URI, type, node limit and a
 * default flag. Only the default flag can change after construction, through setDefValue.
 */
package com.ibm.norbevia.pmpsvc.bean;

/**
 * Helpers for working with workflow clients
 *
 */
public final class WorkflowClient {

	private String _strID = null;
	//name can be different from client URI name
	private String _strURI = null;
	private String _strType = null;
	private String _strName = null;
	private boolean _bDefault = false;
	private long _lNodeLimit = 0L;
	
	/**
	 * Name comes before URI in this argument list, while the fields declare URI first. Swapping
	 * the two Strings would compile silently.
	 */
	public WorkflowClient(String strID, String strName, String strURI, String strType,
			              boolean bDefault, long lNodeLimit) {
		_strID = strID;
		_strName = strName;
		_strURI = strURI;
		_strType = strType;
		_bDefault = bDefault;
		_lNodeLimit = lNodeLimit;
	}
	
	public String getID() {
		return _strID;
	}
	
	public String getName() {
		return _strName;
	}
	
	public String getURI() {
		return _strURI;
	}
	
	public String getType() {
		return _strType;
	}
	
	public void setDefValue(boolean bDef) {
		_bDefault = bDef;
	}
	
	public boolean isDefValue() {
		return _bDefault;
	}
	
	public long getNodeLimit() {
		return _lNodeLimit;
	}
}
