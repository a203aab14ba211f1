/*
 * Checks AIX by taking the release from the os.version system property and comparing it exactly
 * with the release of each conformance entry.
 */
package com.ibm.norbevia.conformance.os;

import com.ibm.norbevia.conformance.CNFMItemInfo;

import java.util.ArrayList;

public class OSCheckImplAIX implements IOSCheck {

	public CNFMItemInfo getVersionInfo() {
		CNFMItemInfo itemInfo = new CNFMItemInfo();
		itemInfo.setCategoryName("os");
		itemInfo.setType("AIX");
		itemInfo.setVersionRelease(getRelease());
		return itemInfo;
	}

	protected String getRelease() {
		return System.getProperty("os.version");
	}

	public String getStatus(CNFMItemInfo curItemObj, ArrayList<CNFMItemInfo> iplist) {
		String status = "Unknown";
		String curRelease = curItemObj.getVersionRelease();
		// The first entry whose release equals the local one gives the status, whatever that
		// entry's type. With no match the status stays Unknown.
		for (CNFMItemInfo item : iplist) {
			if (item.getVersionRelease().equals(curRelease)) {
				status = item.getStatus();
				break;
			}
		}
		return status;
	}

	/**
	 * The release argument is ignored, and the candidates are every entry typed AIX.
	 */
	public ArrayList<CNFMItemInfo> getCandidateItemList(ArrayList<CNFMItemInfo> iplist,String release) {
		return getCandidateItemList(iplist);
	}
	
	private ArrayList<CNFMItemInfo> getCandidateItemList(ArrayList<CNFMItemInfo> iplist) {
		ArrayList<CNFMItemInfo> retList = new ArrayList<CNFMItemInfo>();
		for (CNFMItemInfo item : iplist) {
			if (item.getType().equals("AIX")){
				retList.add(item);
			}
		}
		return retList;
	}

	public String getUnparsedVersionInfo() {
		return "";
	}

}
