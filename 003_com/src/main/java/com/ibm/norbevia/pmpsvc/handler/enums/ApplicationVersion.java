/*
 * Lists known application versions, each with a version string and an order number that grows with
 * newer versions, from 0 for 9.5.0 to 4 for 10.2.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

public enum ApplicationVersion {
	
	V10_2("10.2", 4),
	V10_1("10.1", 3),
	V9_5_2("9.5.2", 2), 
	V9_5_1("9.5.1", 1), 
	V9_5_0("9.5.0", 0);

	private String versionStr;
	private int versionOrder;
	
    private ApplicationVersion(String versionStrParam, int versionOrderParam) {
        this.versionStr = versionStrParam;
        this.versionOrder = versionOrderParam;
    }
    
    /**
     * Always V10_2, the entry with the highest order number.
     */
    public static ApplicationVersion getCurrentVersion() {
    	return ApplicationVersion.V10_2;
    }
    
	public String getVersionStr() {
		return this.versionStr;
	}
	
	public int getVersionOrder() {
		return this.versionOrder;
	}
	
	public static ApplicationVersion findByVersion(String versionStr) {
		// A null or empty string is treated as 9.5.1, while a non-empty string matching no version
		// gives null.
		if (versionStr==null || versionStr.length() == 0) {
			return ApplicationVersion.V9_5_1;
		}

		for (ApplicationVersion approvalState : ApplicationVersion.values()) {
			if (approvalState.getVersionStr().equalsIgnoreCase(versionStr)) {
				return approvalState;
			}
		}

		return null;
	}
	
}
