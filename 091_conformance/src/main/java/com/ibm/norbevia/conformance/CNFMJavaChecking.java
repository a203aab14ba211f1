package com.ibm.norbevia.conformance;

import java.util.ArrayList;

/**
 * The class defined to check java JRE conformance.
 */
public class CNFMJavaChecking extends CNFMChecking {

	/**
	 * Always returns null; no Java check result is produced by this class.
	 */
	public CNFMCheckResult validate(CNFMItemInfo cnfmInfo, ArrayList<CNFMItemInfo> itemList) {
		return null;
	}

	public String getCategory() {
		return "Java";
	}

	/**
	 * Always null, so callers get no version item for the Java category.
	 */
	public CNFMItemInfo getVersionInfo() {
		return null;
	}

}
