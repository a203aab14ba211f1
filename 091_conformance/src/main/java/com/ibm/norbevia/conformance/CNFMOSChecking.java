/*
 * Reports the running operating system and checks it against a conformance list. getVersionInfo
 * reads the os.name system property, picks a Windows, AIX or Linux checker and keeps it in
 * osCheck. validate then asks that same checker for the status and candidate entries, so
 * getVersionInfo must run first on the same instance. A name that matches none of the three yields
 * an item typed as unchecked, which validate reports as NotAvaliable.
 */
package com.ibm.norbevia.conformance;

import com.ibm.norbevia.conformance.os.IOSCheck;
import com.ibm.norbevia.conformance.os.OSCheckImplAIX;
import com.ibm.norbevia.conformance.os.OSCheckImplLinux;
import com.ibm.norbevia.conformance.os.OSCheckImplWin;

import java.util.ArrayList;

/**
 * The class to check OS conformance.
 */
public class CNFMOSChecking extends CNFMChecking {

	protected IOSCheck osCheck = null;

	private final String typeUnchecked = "unChecked type";
	protected String sysprop_osname;

	public String getCategory(){
		return "os";
	}

	public CNFMItemInfo getVersionInfo() {
		CNFMItemInfo itemInfo = new CNFMItemInfo();
		sysprop_osname = getOSNameFromSysProp().toLowerCase();
		osCheck = getOSCheckInstance(sysprop_osname);
		if (osCheck != null) {
			itemInfo = osCheck.getVersionInfo();
		} else {
			itemInfo = new CNFMItemInfo();
			itemInfo.setType(typeUnchecked);
		}
		return itemInfo;
	}

	/**
	 * Each test is a substring match on the lowercased name, tried in order; e.g. "Windows 10"
	 * becomes "windows 10" and selects the Windows checker. A name that matches none leaves
	 * osCheck as it was, null on a fresh instance.
	 */
	protected IOSCheck getOSCheckInstance(String osName) {
		if (osName.contains("windows")) {
			osCheck = new OSCheckImplWin();
		} else if (osName.contains("aix")) {
			osCheck = new OSCheckImplAIX();
		} else if (osName.contains("linux")) {
			osCheck = new OSCheckImplLinux();
		}
		return osCheck;
	}

	protected String getOSNameFromSysProp() {
		return System.getProperty("os.name");
	}

	public CNFMCheckResult validate(CNFMItemInfo curInfo, ArrayList<CNFMItemInfo> iplist) {
		if (curInfo == null || iplist == null || iplist.size() <= 0) {
			throw new IllegalArgumentException(
					"In CNFMOSChecking.validate(), input arguments should not be null or empty.");
		}
		CNFMCheckResult cnfmCheckRes = new CNFMCheckResult();
		//if the os type unchecked
		if(curInfo.getType().equals(typeUnchecked)){
			cnfmCheckRes.setStatus("NotAvaliable");
		}else{
			String status = osCheck.getStatus(curInfo, iplist);
			cnfmCheckRes.setStatus(status);

			//if the status is Unknown
			if (status.equals("Unknown")) {
				//report the unparsed version info instead
				curInfo.setVersionRelease(osCheck.getUnparsedVersionInfo());
			}

			//set the current item and the candidate items
			cnfmCheckRes.setCurrentItemInfo(curInfo);
			// Runs after the Unknown branch, so the release passed here may be the unparsed text
			// rather than the parsed release.
			ArrayList<CNFMItemInfo> list = osCheck.getCandidateItemList(iplist, curInfo.getVersionRelease());
			cnfmCheckRes.setCandidateItemList(list);
		}

		return cnfmCheckRes;
	}

}
