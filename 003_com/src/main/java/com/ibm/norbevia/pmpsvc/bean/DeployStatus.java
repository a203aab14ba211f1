/*
 * Immutable deployment status pairing an ID with an integer version. The version is kept as an int
 * but returned as a string by both the getter and the JSON form; for example, 3 becomes "3".
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.json.java.JSONObject;

/**
 * Bean class for DeployStatus
 * 
 *
 */
public final class DeployStatus {

	public DeployStatus(String strId, int iVersion) {
		_strId = strId;
		_iVersion = iVersion;
	}

	public String getId() {
		return _strId;
	}

	public String getVersion() {
		return Integer.toString(_iVersion);
	}

	public JSONObject toJSON() {
		JSONObject jobj = new JSONObject();
		jobj.put("id", _strId);
		jobj.put("version", Integer.toString(_iVersion));
		return jobj;
	}

	// private data members
	private String _strId;
	private int _iVersion;

}
