package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.core.cm.SearchService;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

public class UserInfo {

	private final String user;
	private final RequestEnvironment runtime;

	/**
	 * Construct a User Info object for retrieving status
	 * 
	 * @param env
	 *            RequestEvironment with which MoSeR is being accessed
	 * @param uniqueUserId
	 *            The unique id to identify the user with
	 */
	public UserInfo(RequestEnvironment env, String uniqueUserId) {
		user = uniqueUserId;
		runtime = env;
	}

	/**
	 * Get the user's current usage information.
	 * 
	 * If the excludeModuleId is set, the usage of that module is left out of the totals.
	 * 
	 * @param excludeModuleId
	 *            - A module Id we wish to exclude in calculating the total storage used. For example, if a module needs to be overwritten, we don't want
	 *            it to be taking its own space into account, along with its new version.
	 * @return Total storage capacities/availabilities.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject calculateUsage(String excludeModuleId) {

		/*
		 * 1. Get a list of the uploadedFiles belonging to the user.
		 * 
		 * 2. Sum up their sizeOfFile and sizeOnDisk properties.
		 * 
		 * 3. Add the configured storage and upload size limits.
		 */

		JSONObject json = new JSONObject();

		json.put("user", user);
		json.put("totalSizeOfFile", 0L);
		json.put("totalSizeOnDisk", 0L);

		calculateUploadedFileUsage(excludeModuleId, json);

		long maxStorageMBytes = MoserConfig.getMaxStorageMBytes();
		long maxUploadSizeMBytes = MoserConfig.getMaxUploadSizeMBytes();

		json.put("DatasetService.maxStorageMBytes", maxStorageMBytes);
		json.put("DatasetService.maxUploadSizeMBytes", maxUploadSizeMBytes);
		// Add expanded values to the json
		json.put("maxUploadSizeBytes", ((maxUploadSizeMBytes * 1024) * 1024));
		json.put("maxStorageBytes", ((maxStorageMBytes * 1024) * 1024));

		return json;
	}

	/**
	 * Add the sizes of the user's uploaded files to the totals in the json.
	 * 
	 * @param excludeModuleId
	 *            module whose usage is left out
	 * @param json
	 *            object holding the totals
	 */
	@SuppressWarnings("unchecked")
	private void calculateUploadedFileUsage(String excludeModuleId, JSONObject json) {

		// Create a search service
		SearchService ss = runtime.getSearchService();
		// Don't want to flood the search results :)
		ss.setFields("id", "history");
		ss.setFilter("type", "uploadedFile", "owner", user);
		// Perform the search
		ss.httpGet();

		JSONArray jsonArray = ss.getResults();

		// Seeded from the json so the totals start at the zeros written by calculateUsage.
		long totalSizeOfFile = (Long) json.get("totalSizeOfFile");
		long totalSizeOnDisk = (Long) json.get("totalSizeOnDisk");

		// Iterate through each of the discovered modules we might need to recalulate the usage for.
		if (jsonArray != null) {
			for (Object moduleObj : jsonArray) {

				JSONObject rawModule = (JSONObject) moduleObj;
				JSONArray rawHistoryEntries = (JSONArray) rawModule.get("history");
				String moduleId = (String) rawModule.get("id");

				// moduleId comes first, so a result without an id throws NullPointerException
				// here; a null excludeModuleId simply matches nothing.
				if (moduleId.equals(excludeModuleId) || rawHistoryEntries == null) {
					// no history entries. We're looking at a brand new one here, or its the module were overwriting
					continue;
				}

				// Iterate through each history entry just in case we might have been overwritten
				for (Object object : rawHistoryEntries) {
					try {
						// Each history entry is itself a JSON string; an entry that fails to parse
						// is logged and left out of the totals.
						JSONObject historyEntry = JSONObject.parse((String) object);
						// Only an explicit false skips the entry; a missing flag counts toward the
						// quota.
						if (Boolean.FALSE.equals(historyEntry.get("countedInQuota"))) {
							continue;
						}
						// A missing or non-numeric size throws out of this method, since only
						// IOException is caught.
						totalSizeOfFile += Long.parseLong((String) historyEntry.get("sizeOfFile"));
						totalSizeOnDisk += Long.parseLong((String) historyEntry.get("sizeOnDisk"));
					} catch (IOException e) {
						// log and skip the entry
						LoggerAdapter.errorExceptionStack(UserInfo.class, e);
					}
				}

			}
		}

		// Add the file usage to the json
		json.put("totalSizeOfFile", totalSizeOfFile);
		json.put("totalSizeOnDisk", totalSizeOnDisk);

	}
}
