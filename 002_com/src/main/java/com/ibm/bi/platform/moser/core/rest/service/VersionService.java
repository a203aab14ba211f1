/*
 * Looks up Content Store versions for a list of store ids, answering from a static Guava cache
 * first and asking the versions endpoint only for the ids it lacks. Replies from the endpoint and
 * calls to updateCache both fill the cache, which all instances share.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

public class VersionService extends BaseService {
    private static final String CACHE_HIT = "Version cache hit for: {} version: {}";
    private static final String CACHE_MISS = "Version cache miss, but now stored for: {} version: {}";
    /**
     * Built once at class load from MoserConfig's base URL.
     */
    private final static String VERSION_URL = MoserConfig.getBaseURL() + "/versions";

    /**
     * The size bound and the write expiry in seconds come from MoserConfig at class load; an entry
     * drops out that many seconds after it was written, however often it is read.
     */
    private static final Cache<String, Long> cache = CacheBuilder.newBuilder()
            .maximumSize(MoserConfig.getVersionServiceCacheSize())
            .expireAfterWrite(MoserConfig.getVersionServiceCacheExpiry(), TimeUnit.SECONDS)
            .build();


    public VersionService(RESTClientConfig config) {
        super(config);
    }

	/**
     * Get version for objects stored in Content Store.
     *
     * @param ids - The list of storeIds to get versions.
     * @return JSONObject of version "id":version,...
     */
	public JSONObject getVersions(List<String> ids){

		// An empty list gives null rather than an empty object.
		if( ids.isEmpty() )
			return null;

		// Works on a copy, so removing cache hits never changes the caller's list.
		List<String> storeIds = new ArrayList<>(ids);
		JSONObject result = new JSONObject();

		// Check the cache for storeIds first, remove if something is found
		for(Iterator<String> iter = storeIds.iterator(); iter.hasNext(); ) {
			String id = iter.next();
			Long version = cache.getIfPresent(id);
			if (version != null) {
				LoggerAdapter.debug(this, CACHE_HIT, id, version);
				result.put(id, version);
				iter.remove();
			}
		}
		// If every id was found in the cache, no request is sent.
		if( storeIds.isEmpty() )
			return result;

		JSONObject idPayload = new JSONObject();
		JSONArray idArray = new JSONArray();
		idPayload.put("storeIDs", idArray);
		idArray.addAll(storeIds);

		// The body is {"storeIDs":[...]} and holds only the uncached ids.
		RESTClientResponse response = post(VERSION_URL,idPayload);

		// Any response code other than 201 or 200 makes the whole call return null, dropping the
		// cache hits already gathered.
		if(response.getResponseCode() == Response.Status.CREATED.getStatusCode()
            || response.getResponseCode() == Response.Status.OK.getStatusCode())
		{
		    JSONObject versionResult = response.getJSONObjectResponse();
		    if(versionResult != null) {
                for (Map.Entry<String,Long> entry : (Set<Map.Entry<String,Long>>) versionResult.entrySet()) {
                    String id = entry.getKey();
                    Long version = entry.getValue();
                    LoggerAdapter.debug(VersionService.this, CACHE_MISS,id,version);
                    cache.put(id, version);
                    result.put(id,version);
                    storeIds.remove(id);
                }
            }
		} else {
			return null;
		}

		// The result is all-or-nothing: if the reply omits any requested id, the method returns
		// null, though the ids it did return stay cached. With a cached at 3 and b fetched as 5,
		// ids [a,b] give {a:3,b:5}.
		if (!storeIds.isEmpty()) {
			LoggerAdapter.debug(this, "can't get version for {}", storeIds);
			return null;
		}
		return result;
	}

	/**
     * Updates the cache with the given version
     */
	public void updateCache(String id, Long version) {
		// Ignores an empty id or a null version.
		if (StringUtils.isNotEmpty(id) && version != null) {
			cache.put(id, version);
		}
	}

    @Override
    protected RESTClient getClient() {
        return getTrustedClient();
    }
}
