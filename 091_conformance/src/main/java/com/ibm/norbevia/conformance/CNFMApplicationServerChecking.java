package com.ibm.norbevia.conformance;

import java.util.ArrayList;

/**
 * The base class to check an Application Server.
 * Subclasses implement the actual validation.
 */
public class CNFMApplicationServerChecking extends CNFMChecking {

	/**
	 * Holds the item last passed to setVersionInfo; stays null until then, so getVersionInfo can
	 * return null.
	 */
	CNFMItemInfo m_AppServerVersionInfo = null;

	/**
	 * Always returns null here; callers must handle a null result unless a subclass overrides
	 * this.
	 */
	public CNFMCheckResult validate(CNFMItemInfo cnfmInfo, ArrayList<CNFMItemInfo> itemList) {
		// subClass need to implement this method;
		
		
		return null;
	}

	public String getCategory(){
		return "ApplicationServers";
	}

	public CNFMItemInfo getVersionInfo() {
		return m_AppServerVersionInfo;
	}

	public void setVersionInfo(CNFMItemInfo appSrvItemInfo) {
		m_AppServerVersionInfo = appSrvItemInfo;

	}

}
