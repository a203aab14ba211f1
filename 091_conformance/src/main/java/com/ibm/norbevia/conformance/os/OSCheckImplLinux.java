/*
 * Checks Linux by running lsb_release -a and uname -p and parsing their output into key/value
 * maps. The distributor ID becomes the edition, the Release line the version release, and the
 * uname output the architecture. Only entries typed Linux are compared. An entry matches only when
 * its release, architecture and edition all agree with the local values, and the first match in
 * list order gives the status.
 */
package com.ibm.norbevia.conformance.os;

import com.ibm.norbevia.conformance.CNFMItemInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OSCheckImplLinux implements IOSCheck {

	private final String DIST_ID = "Distributor ID";
	private final String REL = "Release";
	private static final String ARCH = "Architecture";

	String command1 = "lsb_release -a";
	String command2 = "uname -p";

	public CNFMItemInfo getVersionInfo() {
		CNFMItemInfo itemInfo = new CNFMItemInfo();
		itemInfo.setCategoryName("os");
		itemInfo.setType("Linux");
		// use command lsb_release -a to get complete version info
		setItemInfoFromCommand(itemInfo);
		return itemInfo;
	}

	/**
	 * Each command runs separately, and a failed command leaves its map empty, so the matching
	 * fields become null.
	 */
	private void setItemInfoFromCommand(CNFMItemInfo itemInfo) {
		Map<String, String> lines = getInfoFromCommand(command1, ":");
		itemInfo.setCurrentEdition(lines.get(DIST_ID));
		itemInfo.setVersionRelease(lines.get(REL));
		lines = getInfoFromCommand(command2, null);
		itemInfo.setCurrentArch(lines.get(ARCH));
	}

	/**
	 * E.g. local release 7.9 on x86_64 matches an entry with release 7.9 when that entry's
	 * architecture and edition lists are each empty or contain the local value.
	 */
	public String getStatus(CNFMItemInfo curItemObj, ArrayList<CNFMItemInfo> iplist) {
		String status = "Unknown";
		ArrayList<CNFMItemInfo> sameReleaseItems = getCandidateItemList(iplist);
		for (CNFMItemInfo item : sameReleaseItems) {
			boolean match = findMatchItem(curItemObj, item);
			if (match) {
				status = item.getStatus();
				break;
			}
		}
		return status;
	}

	private boolean findMatchItem(CNFMItemInfo curItemObj, CNFMItemInfo item) {

		boolean bMatch = matchRelease(curItemObj, item) && matchArchitecture(curItemObj, item)
				&& matchEdition(curItemObj, item);
		return bMatch;
	}

	private boolean matchRelease(CNFMItemInfo curItemObj, CNFMItemInfo item) {
		// A null local release, which happens when lsb_release gave no Release line, matches
		// nothing.
		return curItemObj.getVersionRelease() != null
				&& curItemObj.getVersionRelease().equalsIgnoreCase(item.getVersionRelease());
	}

	/**
	 * An entry that lists no editions accepts any distributor; otherwise the local edition must
	 * appear exactly in its list.
	 */
	private boolean matchEdition(CNFMItemInfo curItemObj, CNFMItemInfo item) {
		ArrayList<String> editions = item.getVersionEditions();
		return editions.size() == 0 || editions.contains(curItemObj.getCurrentEdition());
	}

	/**
	 * Same rule as editions: an empty list accepts any architecture.
	 */
	private boolean matchArchitecture(CNFMItemInfo curItemObj, CNFMItemInfo item) {

		ArrayList<String> archs = item.getPlatforArchs();
		return archs.size() == 0 || archs.contains(curItemObj.getCurrentArch());
	}

	/**
	 * The release argument is ignored.
	 */
	public ArrayList<CNFMItemInfo> getCandidateItemList(ArrayList<CNFMItemInfo> iplist, String release) {

		return getCandidateItemList(iplist);
	}

	private ArrayList<CNFMItemInfo> getCandidateItemList(ArrayList<CNFMItemInfo> iplist) {
		ArrayList<CNFMItemInfo> retList = new ArrayList<CNFMItemInfo>();
		for (CNFMItemInfo item : iplist) {
			if (item.getType().equals("Linux")){
				retList.add(item);
			}
		}

		return retList;
	}

	public String getUnparsedVersionInfo() {
		return "";
	}
	
	/**
	 * Method to get the command output from the specified command line.
	 */
	protected Map<String, String> getInfoFromCommand(String command, String delimiter) {
		HashMap<String, String> lines = new HashMap<String, String>();
		BufferedReader in = null;
		Process proc = null;
		try {

			// exec splits the command on whitespace and starts it directly, without a shell.
			proc = Runtime.getRuntime().exec(command);

			in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				collectInfoByLine(line, lines, delimiter);
			}

			// Waits for the process only after its output has been read to the end. Any exception
			// is printed, and the lines collected so far are still returned.
			proc.waitFor();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return lines;
	}

	public static void collectInfoByLine(String line, HashMap<String, String> lines, String delimiter) {
		if (lines == null)
			lines = new HashMap<String, String>();
		// The text before the first delimiter is the key and the rest is the value, both trimmed;
		// e.g. "Release:\t7.9" gives Release -> 7.9. Lines without the delimiter are dropped.
		if (delimiter != null) {
			int pos = line.indexOf(delimiter);
			if (pos != -1) {
				String key = line.substring(0, pos).trim();
				String value = line.substring(pos + 1).trim();
				lines.put(key, value);
			}
		} else {
			// Without a delimiter each line is stored under Architecture, so when the output has
			// several lines the last one wins.
			lines.put(ARCH, line.trim());
		}
	}
}
