/*
 * Gives typed access to the user profile REST API. Each verb method forwards a resource, an
 * optional id, a sub-resource and a sub-resource id to BaseRESTService's generic resource helpers,
 * passing null for the remaining two arguments. Two static checks classify ids by their session
 * suffix.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;

import org.apache.commons.lang3.StringUtils;

/**
 * Build use the UserProfile REST API through this class.
 */
public class UserProfileService extends BaseRESTService {
	/**
	 * Suffix that marks an id as a session module in isSessionModule.
	 */
	public static final String SESSION_MODULE  = "_sessionTemp";
	public static final String SESSION_REPORT  = "_sessionReport";

	public enum UserProfileResource implements IResource {
		/**
		 * The USERS value contains a slash, so it spans two path segments.
		 */
		LOGIN("login"), TEMP("temp"), USERS("users/~");

		private final String value;

		UserProfileResource(String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	public enum UserProfileSubResource implements IResource {
		ACCOUNT("account"), CAPABILITIES("capabilities"), CREDENTIALS("credentials"), CREDENTIALS_DATASOURCES(
				"credentials/datasources"), IDENTITY("identity"), MODULES("modules"), PREFERENCES("preferences"), REPORTS("reports"), USER_PROFILE_SETTINGS(
				"user_profile_settings");

		private final String value;

		UserProfileSubResource(String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	protected UserProfileService(RESTClientConfig config) {
		super(config);
	}

	public RESTClientResponse delete(UserProfileResource resource, String id, UserProfileSubResource subResource, String subResourceId) {
		return deleteResource(resource, id, subResource, subResourceId, null, null);
	}

	public RESTClientResponse get(UserProfileResource resource, String id, UserProfileSubResource subResource, String subResourceId) {
		return getResource(resource, id, subResource, subResourceId, null, null);
	}

	public RESTClientResponse post(UserProfileResource resource, String id, UserProfileSubResource subResource, String subResourceId, JSONObject value) {
		return postResource(resource, id, subResource, subResourceId, null, null, value);
	}

	public RESTClientResponse put(UserProfileResource resource, String id, UserProfileSubResource subResource, String subResourceId, JSONObject value) {
		return putResource(resource, id, subResource, subResourceId, null, null, value);
	}

	/**
	 * Logs off by sending DELETE to the LOGIN resource with no id and no sub-resource.
	 */
	public void logoff() {
		delete(UserProfileResource.LOGIN, null, null, null);
	}

	/**
	 * True only for a non-empty id that MoserUtil does not treat as a store id and that ends with
	 * "_sessionTemp"; "abc_sessionTemp" qualifies unless isStoreId accepts it, while null or ""
	 * gives false.
	 */
	public static boolean isSessionModule(String id) {
		return StringUtils.isNotEmpty(id) && !MoserUtil.isStoreId(id) && id.endsWith(SESSION_MODULE);
	}
	
	/**
	 * Same test as isSessionModule, using the "_sessionReport" suffix.
	 */
	public static boolean isSessionReport(String id) {
		return StringUtils.isNotEmpty(id) && !MoserUtil.isStoreId(id) && id.endsWith(SESSION_REPORT);
	}
	
}
