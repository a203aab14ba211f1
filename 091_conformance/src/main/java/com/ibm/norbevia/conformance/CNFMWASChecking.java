package com.ibm.norbevia.conformance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The class to check IBM WebSphere Application Server conformance.
 */
public class CNFMWASChecking extends CNFMApplicationServerChecking {

	private String WAS_APP_SVR_NAME = "IBM WebSphere Application Server";

	private String WAS_TYPE = "WAS";
	private String WAS_INSTALLED_PRODUCT = "Installed Product";
	private String WAS_LINE_SEP = "-----";
	private String WAS_ATTR_NAME = "Name";
	private String WAS_ATTR_VERSION = "Version";

	/**
	 * This method is based conformance server's response, decide the validate is pass or not
	 */
	public CNFMCheckResult validate(CNFMItemInfo curItemObj, ArrayList<CNFMItemInfo> confList) {

		ArrayList<CNFMItemInfo> candidateList = new ArrayList<CNFMItemInfo>();

		CNFMCheckResult result = null;

		CNFMItemInfo floorItem = null;
		CNFMItemInfo ceilingItem = null;

		if (curItemObj != null && confList != null && confList.size() > 0) {

			// A matching item with a status other than Active or Compatible is kept as the result,
			// but the scan goes on so a later Active or Compatible match can return first.
			for (int i = 0; i < confList.size(); i++) {
				CNFMItemInfo item = confList.get(i);

				//if the cofList item is for same type, add candidate item list.
				String type = item.getType();
				if (type != null && type.equalsIgnoreCase(curItemObj.getType())) {
					candidateList.add(item);

					//if the cofList item status is ceiling, set ceiling item
					if (item.isCeilingValue())
						ceilingItem = item;

					//if the cofList item status is floor, set floor item
					if (item.isFloorValue())
						floorItem = item;

					//if the cofList item and current item match, get status, if active .
					if (matchConformance(curItemObj, item)){
						
						ArrayList<CNFMItemInfo> ilist = new ArrayList<CNFMItemInfo>();
						ilist.add(item);
						// Only the matched item goes into this result's candidate list, not the
						// full candidate list.
						result = new CNFMCheckResult(curItemObj, ilist , item.getStatus());
						
						String status = item.getStatus();
						if (status != null
								&& (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Compatible"))) {
							return result;
						}
					}
				} 
			}

			//if still not found conformance result
			if ((ceilingItem != null || floorItem != null)
					&& verifyVersionOutOfRange(curItemObj, ceilingItem, floorItem)) {
				result = new CNFMCheckResult(curItemObj, candidateList, "Not Supported");
			}
		}

		if (result != null)
			return result;

		// "NotAvaliable" when no conformance item has the current type; "Unknown" when items exist
		// but none decided the status.
		if (confList == null || confList.size() == 0 || candidateList.size() == 0) {
			return new CNFMCheckResult(curItemObj, candidateList, "NotAvaliable");
		} else {
			return new CNFMCheckResult(curItemObj, candidateList, "Unknown");
		}
	}

	/**
	 * Parse the WAS test driver response to be a version info
	 * @param versionInfo
	 * @return
	 */
	private String parseVersionInfo(String versionInfo) {
		String wasVersion = "";
		BufferedReader reader = new BufferedReader(new StringReader(versionInfo));
		try {
			String sLine = reader.readLine();

			boolean bStartParse = false;
			String token;
			StringTokenizer tokens;
			boolean bFinishParse = false;
			while (sLine != null && !bFinishParse) {
				if (!bStartParse) {
					if (sLine.startsWith(WAS_INSTALLED_PRODUCT))
						bStartParse = true;
					sLine = reader.readLine();
					continue;
				}

				if (sLine.startsWith(WAS_LINE_SEP)) {
					sLine = reader.readLine();
					continue;
				}

				tokens = new StringTokenizer(sLine, " ");
				// A blank line after the start marker has no tokens and is skipped.
				if (!tokens.hasMoreTokens()) {
					sLine = reader.readLine();
					continue;
				}
				token = tokens.nextToken();

				if (token.equals(WAS_ATTR_NAME)) {
					StringBuffer wasName = new StringBuffer();
					while (tokens.hasMoreTokens()) {
						// The trailing space lets a name that is exactly the product name still
						// pass the startsWith test.
						wasName.append(tokens.nextToken()).append(" ");
					}
					if (wasName.toString().startsWith(WAS_APP_SVR_NAME)) {
						// If the Name line is the last line, sLine is null here and the tokenizer
						// throws.
						sLine = reader.readLine();

						tokens = new StringTokenizer(sLine, " ");
						token = tokens.nextToken();
						if (token.equals(WAS_ATTR_VERSION)) {
							token = tokens.nextToken();
							wasVersion = token;
							bFinishParse = true;
						}

					}
				}
				sLine = reader.readLine();
			}

			reader.close();

		} catch (IOException e) {
			// The response has a unexpected format, ignore it.
			wasVersion = "";
		}

		return wasVersion;
	}

	/**
	 * Input version info to set app server version information
	 * @param versionInfo
	 */
	public void setVersionInfo(String versionInfo) {
		CNFMItemInfo item = new CNFMItemInfo();
		String wasVersion = parseVersionInfo(versionInfo);

		item.setVersionRelease(wasVersion);
		item.setType(WAS_TYPE);
		item.setDescription(WAS_APP_SVR_NAME);

		super.setVersionInfo(item);
	}

	/**
	 * Matching the version release string.
	 * @param localInfo
	 * @param confInfo
	 * @return
	 */
	private boolean matchConformance(CNFMItemInfo localInfo, CNFMItemInfo confInfo) {
		String localType = localInfo.getType();
		String confType = confInfo.getType();
		if (localType != null && confType != null && localType.equalsIgnoreCase(confType)) {
			String localRelease = localInfo.getVersionRelease();
			String confRelease = confInfo.getVersionRelease();
			if (localRelease != null && confRelease != null && localRelease.startsWith(confRelease)) {
				return true;
			}
		}

		return false;
	}

}
