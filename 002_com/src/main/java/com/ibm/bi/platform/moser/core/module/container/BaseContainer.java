package com.ibm.bi.platform.moser.core.module.container;

import com.ibm.json.java.JSONObject;

/**
 * Basic container definition
 *
 */
public abstract class BaseContainer {
	/**
	 * Fields are protected so subclasses can read them directly when building their JSON.
	 */
	protected String storeId;
	protected String status;
	protected String defaultName;

	/**
	 * @return the storeId
	 */
	public String getStoreId() {
		return storeId;
	}

	/**
	 * @param storeId
	 *            the storeId to set
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the defaultName
	 */
	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * @param defaultName
	 *            the defaultName to set
	 */
	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	/**
	 * @return A JSONObject of base container
	 */
	public JSONObject toJSON() {
		// Null status and defaultName are left out of the JSON rather than written as null;
		// subclasses build on this object and may overwrite keys.
		JSONObject result = new JSONObject();
		if (status != null) {
			result.put("status", status);
		}
		if (defaultName != null) {
			result.put("defaultName", defaultName);
		}
		return result;
	}

	/**
	 * @return A JSON string representation of base container
	 */
	@Override
	public String toString() {
		return toJSON().toString();
	}
}
