package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.core.rest.service.DependencyService;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.VersionService;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Moser304Handler {
	protected static final String CM_DEPENDENCIES = "cmDependencies";

	private static final String CM_MISSING_DEPENDENCIES = "cmMissingDependencies";

	private static final String SESSION_DEPENDENCIES = "sessionDependencies";
	
	private DependencyService ds;

	private VersionService vs;
	
	private ModuleStorageCM mStorageCM;
	
	// map of id:version for CM Module and Datasource dependencies
	protected Map<String, Long> cmDependencyMap = new HashMap<String, Long>();
	
	// map of id : timeStamp for SessionModules
	private Map<String, String> sessionDependencyMap = new HashMap<String, String>();
	
	// set of search path for objects that are currently un-available
	private Set<String> cmMissingDependencySet = new HashSet<String>();
	
	private boolean isResourceModified = false;

	protected String mGeneratedEtag;
	
	/**
	 * Date in long
	 */
	private long lastModified = 0;
	
	public Moser304Handler(DependencyService dsIn, VersionService vsIn, ModuleStorageCM mSCM) {
		ds = dsIn;
		vs = vsIn;
		mStorageCM = mSCM;
	}
	
	/*
	 * Retrieve the timestamp entry of the session object with the given id
	*/
	private String getTimestampFromTempSession(String id){
		JSONObject sessionObj = mStorageCM.getObjectFromUPS(id);
		return (sessionObj == null) ? null : (String) sessionObj.get("timestamp");
	}
	
	/**
	 * Compare source modules or dependencies modified
	 * 
	 * @param etag Expected etag 
	
	 * @return returns 304 not modified or not
	 */

	public boolean modulesOrDependenciesModified(String etag){
		// Starts as modified so every early return below reports a full response; only the path
		// that passes all checks clears it.
		isResourceModified = true;
		
		// If no Etag return true
		if (etag == null)
		{
			LoggerAdapter.trace (this, "Not returning 304. Reason: No ETAG");
			return (isResourceModified);
		}
		// find dependencies for ETAG
		JSONObject allDependencies = ds.getDependencies(etag);
		
		// dependencies are not found, return
		if (allDependencies == null){
			LoggerAdapter.trace (this, "Not returning 304. Reason: Dependencies not found in temp service");
			return(isResourceModified);
		}
		
		//get CM dependencies
		JSONObject cmDependencies = (JSONObject) allDependencies.get ("cmDependencies");
			
		//create a list of mid from dependencies
		ArrayList<String> ids = getKeys (cmDependencies.keySet() );

		//Call the version service to get version information of those mids at once
		JSONObject cmVersions = vs.getVersions (ids);
		
		
		// versions are not found, return
		if (cmVersions == null){
			LoggerAdapter.trace (this, "Not returning 304. Reason: Versions not found in CM");
			return(isResourceModified);
		}
		
		// parse through dependent ids and versions to determine if etag is valid
		for (Iterator<String> cmIterator = getKeys (cmDependencies.keySet()) .iterator(); cmIterator.hasNext();){
			String key = cmIterator.next();
			
			//if any of the versions of dependent modules are differnet, do not generate etag 
			if (!(same ((cmDependencies.get (key)), (cmVersions.get (key))))){
				LoggerAdapter.trace (this, "Not returning 304. Reason: version for id " + key + " is different");
				//remove dependency information from temp service as etag is no longer valid
				ds.deleteDependency (etag);
				return(isResourceModified);
			}
		}
		

		JSONObject sessionDependencies = (JSONObject) allDependencies.get (SESSION_DEPENDENCIES);
		for (Iterator<String> sessionIterator = getKeys (sessionDependencies.keySet()) .iterator(); sessionIterator.hasNext();) {
			String key = sessionIterator.next();
			// A session object that no longer exists yields a null timestamp, which counts as
			// modified.
			if (!(same (sessionDependencies.get (key), getTimestampFromTempSession(key)))){
				LoggerAdapter.trace (this, "Not returning 304. Reason: timestamp for " + key + " is different");
				ds.deleteDependency (etag);
				return(isResourceModified);
			}
		}
		
		JSONArray cmMissingDependencies = (JSONArray) allDependencies.get (CM_MISSING_DEPENDENCIES);		
		// These paths were absent when the etag was made; if any of them now resolves, the earlier
		// response is out of date.
		for (Object searchPath : cmMissingDependencies) {
			if (mStorageCM.getObjectSearchPath((String)searchPath, Arrays.asList("version")) != null) {
				LoggerAdapter.trace (this, "Not returning 304. Reason: previously missing object " + searchPath + " is now found");
				ds.deleteDependency (etag);
				return(isResourceModified);
			}
		}
		LoggerAdapter.trace (this, "Moser Returning 304 for etag " + etag);
		// Reached only when every version, timestamp and missing path still matches, so the caller
		// may answer 304.
		isResourceModified = false;
		return(isResourceModified);
	}
	
	/**
	 * Compares two CM objects to determine equality 
	 */
	private static boolean same (Object ob1, Object ob2)
	{
		if (ob1 == null || ob2 == null)
		{
			return false;
		}
		
		return (ob1.equals (ob2));
	}
	
	/**
	 * Add CM dependency to map and vs cache
	 * @param id - mid 
	 * @param version - version of modules retrieved for mid
	 * @param lm - lastModified of a module dependency
	 */
	
	public void addDependency (String id, int version, long lm){
		// Widened to Long so it compares equal to the Long versions held in the JSON records; an
		// Integer would never equal a Long.
		Long v = (long) version;
		cmDependencyMap.put (id, v);
		vs.updateCache (id, v);
		updateLastModified (lm);
	}
	
	/**
	 * Add CM dependency to map and vs cache
	 * @param cmObject Json object
	 */
	
	public void addDependency (JSONObject cmObject){
		
		String id = (String) cmObject.get ("id");
		Long version = (Long) cmObject.get ("version");
		cmDependencyMap.put (id, version);
		vs.updateCache (id, version);
		updateLastModified ((String) cmObject.get ("modificationTime"));
	}
	
	/**
	 * Add Session dependency to map
	 * @param id - id of session module 
	 * @param timestamp timestamp of source session module
	 */
	public void addSessionDependency (String id, String timestamp){
		sessionDependencyMap.put (id, timestamp);
	}
	
	/**
	 * Add path to a CM dependency that is not currently available 
	 * @param searchPath String representing search path
	 */
	public void addMissingDependency (String searchPath){
		
		cmMissingDependencySet.add (searchPath);
	}
	
	/**
	 * Post dependencies to the dependency service
	 * @return string etag value
	 */
	@SuppressWarnings("unchecked")
	public String postDependencies (){
		// check for any entries
		if (cmDependencyMap.isEmpty() && sessionDependencyMap.isEmpty() && cmMissingDependencySet.isEmpty())
		{
			return (null);
		}

		// place outermost entry into dependencies JSON
		JSONObject dependencies = new JSONObject();

		// extend cm and session dependencies to a json construct
		JSONObject cmDependencies = new JSONObject();
		cmDependencies.putAll (cmDependencyMap);
		
		JSONObject sessionDependencies = new JSONObject();
		sessionDependencies.putAll (sessionDependencyMap);

		JSONArray cmMissingDependencies = new JSONArray();
		cmMissingDependencies.addAll (cmMissingDependencySet);
		
		// place in dependencies JSON
		dependencies.put ("cmDependencies", cmDependencies);
		dependencies.put ("sessionDependencies", sessionDependencies);
		dependencies.put ("cmMissingDependencies", cmMissingDependencies);
		
		// Kept so getGeneratedEtag can return it; it stays null until this runs with at least one
		// entry.
		mGeneratedEtag = ds.postDependency (dependencies);
		
		return (mGeneratedEtag);
	}
	
	public boolean isResourceModified(){
		return isResourceModified;
	}
	
	public String getGeneratedEtag(){
		return mGeneratedEtag;
	}

	/**
	 * Keeps the largest time seen, so the order in which dependencies are added does not matter.
	 */
	public void updateLastModified (long lm) {
		if(lastModified < lm){
			lastModified = lm;
		}
	}
	
	public void updateLastModified (String lm) {
		if(lm != null){
			updateLastModified(MoserUtil.getTimeInMillis(lm));
		}
	}
	
	public void clearLastModified() {
		lastModified = 0;
	}
	
	public String generateLastModified(){
		return getHTTPDate (getLastModified());
	}
	
	/**
	 * HTTP dates require English day and month names in GMT, e.g. 0 formats as "Thu, 01 Jan 1970
	 * 00:00:00 GMT".
	 */
	public String getHTTPDate (long epochMilliSeconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis (epochMilliSeconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat ("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		dateFormat.setTimeZone (TimeZone.getTimeZone("GMT"));
		return dateFormat.format (calendar.getTime());
	}
	
	private long getLastModified () {
		return lastModified;
	}
	
	
	// generate a list of keys for json object
	
	private static ArrayList<String> getKeys (Set<?> s)
	{
		ArrayList<String> keys = new ArrayList<String>();
		for (Object key : s)
		{
			keys.add ((String) key);
		}
		
		return (keys);
	}
}
