package com.ibm.wa.webclient.util;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.NullArgumentException;

/**
 * A helper class to construct Watson Analytics identity related
 * HTTP headers.
 * 
 * Call {@link makeAuthHeaders(String scxTenantId, String scxUserId, List<String> subscriptionHeaders)
 * to build the SSO and SCX subscription headers for a tenantId and a userId.
 * 
 */
abstract public class WAIdentityHelper {

	/**
	 * This is a fixed impersonator identity that is sent URL-encoded on every call.
	 */
	private static final String BA_SSO_USER_VALUE = "uid=_impersonator_;mail=nobody@mail.example;cn=service.example";

	private static final String BA_SSO_AUTHENTICITY_VALUE = "<BA_SSO_AUTHENTICITY>";

	public static final String SCX_SUBSCRIPTION_TID = "tid";

	public static final String SCX_SUBSCRIPTION_USERID = "userid";

	public static final String SCX_SUBSCRIPTION_ACCOUNTID = "accountid";

	/**
	 * A helper method to create a map of authentication headers such as:
	 * <ul>
	 * <li>ba-sso-user</li>
	 * <li>ba-sso-authenticity</li>
	 * <li>ba-scx-subscription : tid=SCX_TENANT_ID;userid=SCX_USER_ID;X-Auth-Token=SWIFT_TOKEN;X-Auth-Url=SWIFT_URL</li>
	 * </ul>
	 * 
	 */
	public static Map<String, List<String>> makeAuthHeaders(String scxTenantId, String scxUserId,
			List<String> subscriptionHeaders) {

		if (null == scxTenantId)
			throw new NullArgumentException("scxTenantId");

		if (null == scxUserId)
			throw new NullArgumentException("scxUserId");

		// Each header maps to a list of exactly one value.
		Map<String, List<String>> headerMap = new HashMap<>();
		try {
			headerMap.put("ba-sso-user",
					Arrays.asList(URLEncoder.encode(BA_SSO_USER_VALUE, "UTF-8")));
			headerMap.put("ba-sso-authenticity", Arrays.asList(BA_SSO_AUTHENTICITY_VALUE));
			// With no subscription headers, the value is "tid=T;userid=U;" and is URL-encoded as a
			// whole, so the ";" and "=" characters are escaped too.
			headerMap.put(
					"ba-scx-subscription",
					Arrays.asList(URLEncoder.encode(String.format(
									"tid=%s;userid=%s;%s",
									scxTenantId, scxUserId,
									scrubSubscriptionHeader(subscriptionHeaders)), "UTF-8")));
			return headerMap;
		} catch (Exception ex) {
			// The only checked exception here is UnsupportedEncodingException, which cannot occur
			// for UTF-8.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Drops the tid and userid pairs from the first subscription header so that
	 * only the given tenant and user ids are sent.
	 */
	private static String scrubSubscriptionHeader(List<String> subscriptionHeaders) {
		// Only the first header is used, and any others are ignored.
		if (subscriptionHeaders == null || subscriptionHeaders.isEmpty()) {
			return "";
		} else {
			String header = (subscriptionHeaders.size() > 0) ? subscriptionHeaders.get(0) : "";
			Properties pairs = WatsonHeaders.decodeKeyValuePairs(header);
			StringBuilder builder = new StringBuilder();
			for (Object key : pairs.keySet()) {
				String strKey = (String) key;
				// The match is on prefix, so keys such as "tidx" or "userid2" are dropped as well.
				if (strKey.startsWith(SCX_SUBSCRIPTION_TID)
						|| strKey.startsWith(SCX_SUBSCRIPTION_USERID)) {
					continue;
				}
				// Properties iteration order is unspecified, so the order of the pairs can differ
				// between runs.
				builder.append(strKey).append('=').append(pairs.getProperty(strKey)).append(';');
			}
			return builder.toString();
		}
	}
}
