/*
 * Per-platform operating system checker: it reads the local version, finds its status in a
 * conformance list and selects candidate entries.
 */
package com.ibm.norbevia.conformance.os;

import com.ibm.norbevia.conformance.CNFMItemInfo;

import java.util.ArrayList;

public interface IOSCheck {

	public CNFMItemInfo getVersionInfo();

	public String getStatus(CNFMItemInfo curItemInfo, ArrayList<CNFMItemInfo> iplist);

	public ArrayList<CNFMItemInfo> getCandidateItemList(ArrayList<CNFMItemInfo> iplist,String release);

	public String getUnparsedVersionInfo();

}
