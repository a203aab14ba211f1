package com.ibm.norbevia.camaaa.internal.admin.cognosns;

import com.ibm.norbevia.internal.ombridge.BridgeHandler;

import java.util.List;

public final class NorbeviaOMBridgeSoapAction {
	private static final String SACAM_SOAP_ACTION = "http://www.ibm.com/xmlns/prod/norbevia/sacamsrvc-auth/";

	private static final String CM_SOAP_ACTION = "http://www.ibm.com/xmlns/prod/norbevia/contentManagerService/";

	private static final String SLASH = "/";

	// Latest supported version of the Norbevia authentication provider
	private static String latestVersion = null;

	// Contains the supported versions of Norbevia authentication provider
	private static List<String> supportedVersions = BridgeHandler.getSupportedVersions();

	static {
		// The first entry of the supported list is taken as the latest version; an empty list
		// leaves latestVersion null.
		if (!supportedVersions.isEmpty()) {
			latestVersion = supportedVersions.get(0);
		}
	}

	/**
	 * Constructor
	 */
	private NorbeviaOMBridgeSoapAction() {

	}

	/**
	 * @return the SOAP action for the latest supported version
	 */
	public static String getLatestSoapAction() {
		// Read again on each call; with an empty list, get(0) throws IndexOutOfBoundsException.
		latestVersion = supportedVersions.get(0);
		// Example: for version "v1" the result is the SACAM action URL followed by "v1/".
		return SACAM_SOAP_ACTION + latestVersion + SLASH;
	}

	/**
	 * @return the Content Manager SOAP action for the latest supported version
	 */
	public static String getLatestCMSoapAction() {
		latestVersion = supportedVersions.get(0);
		return CM_SOAP_ACTION + latestVersion + SLASH;
	}

	/**
	 * @return the latest supported version
	 */
	public static String getLatestVersion() {
		return latestVersion;
	}

	/**
	 * @return the supported versions
	 */
	public static List<String> getSupportedVersions() {
		return supportedVersions;
	}
}
