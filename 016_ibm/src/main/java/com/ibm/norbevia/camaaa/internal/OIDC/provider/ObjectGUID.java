/*
 * Converts a Base64-encoded object GUID into a lowercase hex string with two digits per decoded
 * byte, and returns null for null or empty input.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import java.util.Base64;

public class ObjectGUID {

	private ObjectGUID() {
	}

	public static String getFormatedObjectGuid(String base64ObjectGuid) {
		if (base64ObjectGuid != null && base64ObjectGuid.length() > 0) {
			byte[] objectGuid = Base64.getDecoder().decode(base64ObjectGuid);
			return convertByteArrayToHex(objectGuid);
		}
		return null;
	}

	private static String convertByteArrayToHex(byte[] objectGuid) {
		StringBuilder sb = new StringBuilder();
		for (byte b : objectGuid) {
			// Java formats a negative byte as its unsigned value, so byte -1 gives ff and 10 gives
			// 0a.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

}
