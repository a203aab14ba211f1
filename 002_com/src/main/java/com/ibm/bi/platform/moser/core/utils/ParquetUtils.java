/*
 * Queries the content store through ModuleStorageCM for report outputs that sit under uploaded
 * files or data sets, and reduces them to JSON summaries with version, upgrade and permission
 * details. getListOfParquetFilesIds first collects the store ids of matching uploaded files or
 * data sets, then for each one looks up the last report version's output and base module, tagging
 * the output with asset id, module id and source type. getParquetInfo flattens a stored object
 * into a summary, which isUpgradable and getParquetLastUsed test against a target version.
 * createOutputContainerJSON records a task id and the previous version under an upgrade entry, and
 * getListOfParquetFiles can later filter outputs by that task id.
 */
package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.moser.core.cm.SearchService;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.soap.services.CamException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class ParquetUtils {
	private static final String TASKID = "taskid";
	private static final String UPGRADE = "upgrade";
	private static final String OLDVERSION = "oldversion";
	public static final String SOURCE_TYPE = "sourceType";
	public static final String MODULE_ID = "ModuleId";
	public static final String ASSET_ID = "AssetId";
	private static final String STORE_ID = "storeID('";
	private static final String STORE_ID_END = "')";
	private static final String MODIFICATION_TIME = "modificationTime";
	/**
	 * Marks the "NAME" placeholder in the search templates below, which is replaced by a search
	 * path or a storeID('...') expression; for example, CM_SEARCH_DATASET with store id x becomes
	 * storeID('x')//dataSet2.
	 */
	public static final Pattern PATTERN = Pattern.compile("NAME");
	/**
	 * The full property set used for summaries; PARQUET_IDS below is the smaller set used when
	 * listing files to upgrade, without searchPath and modificationTime.
	 */
	private static final String[] PARQUET_FIELDS =  { "searchPath", MODIFICATION_TIME, "dataDescriptor", "dataSize", "storeID", "permissions" };
	private static final List<String> PARQUET_FIELDS_LIST = Arrays.asList(PARQUET_FIELDS);
	private static final String[] PARQUET_IDS =  { "storeID", "dataSize", "dataDescriptor", "permissions" };
	private static final String[] STORE_IDS =  { "storeID" };

	private static final List<String> STORE_IDS_LIST = Arrays.asList(STORE_IDS);
	private static final List<String> PARQUET_IDS_LIST = Arrays.asList(PARQUET_IDS);
	private static final String CM_SEARCH_BASEMODULE = "NAME//reportVersion[last()]/baseModule";
	private static final String CM_SEARCH_OUTPUT = "NAME//reportVersion[last()]/output";
	private static final String CM_SEARCH_DATASET = "NAME//dataSet2";
	private static final String CM_SEARCH_UPLOADEDFILE = "NAME//uploadedFile";
	private static final String PARQUET_VERSION = "version";

	ParquetUtils() {

	}

	/**
	 * A sourceType of "files" searches uploadedFile objects and "datasets" searches dataSet2
	 * objects, while any other non-null value leaves the result null; a null searchPath becomes
	 * empty, so the search starts at //uploadedFile or //dataSet2.
	 */
	private static List<JSONObject> getListOfOutputStoreIds(ModuleStorageCM moduleStorageCM, String searchPath,
			String sourceType) throws CamException {
		String searchParameter = searchPath == null ? "" : searchPath;
		List<JSONObject> storeIds = null;
		if(sourceType != null){
			switch(sourceType)
			{
				case "files":
					storeIds = ParquetUtils.getCMObjectViaSoapBridge(moduleStorageCM,PATTERN.matcher(CM_SEARCH_UPLOADEDFILE).replaceAll(searchParameter), STORE_IDS_LIST, sourceType);
					break;
				case "datasets":
					storeIds = ParquetUtils.getCMObjectViaSoapBridge(moduleStorageCM,PATTERN.matcher(CM_SEARCH_DATASET).replaceAll(searchParameter), STORE_IDS_LIST, sourceType);
					break;
				default:
					break;
			}			
		} else {
			// With no sourceType both kinds are searched, files first, and each object keeps the
			// source type it was tagged with.
			storeIds = ParquetUtils.getCMObjectViaSoapBridge(moduleStorageCM,PATTERN.matcher(CM_SEARCH_UPLOADEDFILE).replaceAll(searchParameter), STORE_IDS_LIST, "files");
			storeIds.addAll(ParquetUtils.getCMObjectViaSoapBridge(moduleStorageCM,PATTERN.matcher(CM_SEARCH_DATASET).replaceAll(searchParameter), STORE_IDS_LIST, "datasets"));
		}

		return storeIds;
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> getObjects(ModuleStorageCM moduleStorageCM, String cmSearch, List<String> propertyList, String storeID)
			throws CamException {
		// Substitutes storeID('id') for the placeholder, so the template's path is resolved
		// beneath that single object.
		return moduleStorageCM.getCMObjectViaSoapBridge(
				ParquetUtils.PATTERN.matcher(cmSearch).replaceAll(ParquetUtils.STORE_ID + storeID + ParquetUtils.STORE_ID_END), propertyList, null);
	}

	@SuppressWarnings("unchecked")
	public static List<JSONObject> getCMObjectViaSoapBridge(ModuleStorageCM moduleStorageCM, String searchPath, List<String> properties, String sourceType)
			throws CamException {
		// Each returned object is tagged with sourceType in place; a null list or a null
		// sourceType leaves the result untouched.
		List<JSONObject> sourceList = moduleStorageCM.getCMObjectViaSoapBridge(searchPath, properties, null);
		if (sourceList != null && sourceType != null) {
			for (JSONObject current : sourceList) {
				current.put(SOURCE_TYPE, sourceType);
			}
		}
		return sourceList;
	}
	
	/**
	 * Fetches the object with PARQUET_FIELDS and reduces it with the JSONObject overload.
	 */
	public static JSONObject getParquetInfo(RequestEnvironment runtime, String id) {
		ModuleStorageCM moduleStorageCM = runtime.getModuleStorageCM();
		return getParquetInfo(moduleStorageCM.getObjectFromCM(id, PARQUET_FIELDS));
	}

	/**
	 * Keeps only outputs whose dataDescriptor.upgrade.taskid equals taskid, the entry
	 * createOutputContainerJSON writes; outputs without an upgrade entry are dropped.
	 */
	@SuppressWarnings("unchecked")
	private static List<JSONObject> addTaskIdToOutput(String taskid, List<JSONObject> outputObjects) {
		List<JSONObject> retlist = new ArrayList<JSONObject>();
		for (JSONObject current : outputObjects) {
			JSONObject dataDescriptor = (JSONObject) current.get("dataDescriptor");
			if (dataDescriptor.containsKey(UPGRADE)) {
				JSONObject upgrade = (JSONObject) dataDescriptor.get(UPGRADE);
				Object task = upgrade.get(TASKID);
				if (task != null) {
					if (taskid.equals(task)) {
						retlist.add(current);
					}
				}
			}
		}
		return retlist;
	}

	/**
	 * A null or empty taskid returns every output found, with no filtering.
	 */
	public static List<JSONObject> getListOfParquetFiles(RequestEnvironment runtime, String searchPath, String sourceType, String taskid)
			throws CamException {
		ModuleStorageCM moduleStorageCM = runtime.getModuleStorageCM();
		List<JSONObject> outputObjects = getListOfParquetFilesIds(moduleStorageCM, searchPath, PARQUET_FIELDS_LIST, sourceType);
		if (taskid != null && !taskid.isEmpty()) {
			return addTaskIdToOutput(taskid, outputObjects);
		}
		return outputObjects;
	}

	public static List<JSONObject> getListOfFilesToUpgrade(ModuleStorageCM moduleStorageCM, String searchPath,
			String sourceType) throws CamException {

		return getListOfParquetFilesIds(moduleStorageCM, searchPath, PARQUET_IDS_LIST, sourceType);
	}

	/**
	 * Runs two searches per store id, one for the last report version's output and one for its
	 * base module, and copies the source type onto the output so callers see where it came from.
	 */
	@SuppressWarnings("unchecked")
	public static List<JSONObject> getListOfParquetFilesIds(ModuleStorageCM moduleStorageCM, String searchPath, List<String> fieldsList,
			String sourceType) throws CamException {

		List<JSONObject> storeIds = getListOfOutputStoreIds(moduleStorageCM, searchPath, sourceType);
		List<JSONObject> outputObjects = new ArrayList<JSONObject>();
		for (Object c : storeIds) {
			JSONObject current = (JSONObject) c;
			String storeID = "";
			try {
				storeID = (String) current.get("id");

				List<JSONObject> objects = getObjects(moduleStorageCM, CM_SEARCH_OUTPUT, fieldsList, storeID);
				// An empty result makes get(0) throw, and the catch below logs that store id and
				// skips it, so one failing object does not stop the loop.
				JSONObject output = objects.get(0);
				if (output != null) {
					objects = getObjects(moduleStorageCM, CM_SEARCH_BASEMODULE, STORE_IDS_LIST, storeID);
					JSONObject jsonObject = objects.get(0);
					if (jsonObject != null) {
						// AssetId and ModuleId are set only when a base module is found;
						// SOURCE_TYPE is copied either way.
						output.put(ASSET_ID, storeID);
						output.put(MODULE_ID, jsonObject.get("id"));
					}
					Object typeOfUpload = current.get(SOURCE_TYPE);
					if (typeOfUpload != null) {
						output.put(SOURCE_TYPE, typeOfUpload);
					}

				}
				outputObjects.add(output);
			} catch (Exception e) {
				LoggerAdapter.info(ParquetUtils.class, "Object with " + storeID + " can not be retrived, cause : " + e.getLocalizedMessage());

			}
		}

		return outputObjects;
	}

	/**
	 * The container shares the output's own dataDescriptor, so the output is changed too; for
	 * example, descriptor version A with version B and task t gives {upgrade:{taskid:t,
	 * version:A}, version:B}.
	 */
	public static JSONObject createOutputContainerJSON(JSONObject output, String version, String taskid) {
		JSONObject datasetContainer = new JSONObject();
		datasetContainer.put("type", output.get("type"));
		datasetContainer.put("format", output.get("format"));
		datasetContainer.put("defaultName", output.get("defaultName"));
		JSONObject datasetDescriptor = (JSONObject) output.get("dataDescriptor");
		JSONObject upgrade = new JSONObject();
		upgrade.put(TASKID, taskid);
		upgrade.put(PARQUET_VERSION, datasetDescriptor.get(PARQUET_VERSION));
		datasetDescriptor.put(UPGRADE, upgrade);
		datasetDescriptor.remove(PARQUET_VERSION);
		datasetDescriptor.put(PARQUET_VERSION, version);
		datasetContainer.put("dataDescriptor", datasetDescriptor);
		return datasetContainer;
	}

	/**
	 * Matches the exact, case-sensitive enum constant names.
	 */
	public static boolean containsVersion(String version) {
		for (ParquetVersionEnum c : ParquetVersionEnum.values()) {
			if (c.name().equals(version)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds the summary: storeID comes from the object's id, version keeps its Long or String
	 * type, and oldversion is set only when an upgrade entry exists; a missing dataDescriptor
	 * gives empty strings for both.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getParquetInfo(JSONObject current) {
		
		JSONObject result = new JSONObject();
		Object seacrhPath = current.get("searchPath");
		if (seacrhPath != null){
			result.put("searchPath", seacrhPath);
		}
		result.put("storeID", current.get("id"));

		Object time = current.get(MODIFICATION_TIME);
		if (time!= null) {
			result.put(MODIFICATION_TIME, time);
		}	
        Object dataSize =  current.get("dataSize");
		if (dataSize!= null) {
			result.put("dataSize", dataSize);
		}			

		result.put("permissions", getPermission(current));
		JSONObject dataDescriptor = (JSONObject)current.get("dataDescriptor");
		if (dataDescriptor!=null) {
			Object v = dataDescriptor.get(PARQUET_VERSION);
			if (v != null) {
				if(v instanceof Long) {
					Long version = (Long)v;
					result.put(PARQUET_VERSION, version);					
				} else {
					String version = (String)v;
					result.put(PARQUET_VERSION, version);					
				}
			}
			Object upgrade = dataDescriptor.get(UPGRADE);
			if (upgrade!=null) {
				JSONObject upgradeJson = (JSONObject)upgrade;
				result.put(OLDVERSION, upgradeJson.get(PARQUET_VERSION));
			} 
		} else {
			result.put(PARQUET_VERSION, "");
			result.put(OLDVERSION, "");
			
		}


		return result;
	}
	
	/**
	 * Same as the RequestEnvironment overload, but takes the storage object directly.
	 */
	public static JSONObject getParquetInfo(ModuleStorageCM moduleStorageCM, String storeId) {
		return getParquetInfo(moduleStorageCM.getObjectFromCM(storeId, PARQUET_FIELDS));
	}

	/**
	 * An empty or null target version, or a Long stored version, counts as upgradable; a String
	 * version counts only when it differs, so target V2 with stored V1 gives true and stored V2
	 * gives false; a missing version gives false.
	 */
	public static boolean isUpgradable(String version, JSONObject parquetInfo) {
		if(version!=null && !version.isEmpty()) {
			Object v = parquetInfo.get(PARQUET_VERSION);
			boolean b= false;
			if (v!=null) {
				if(v instanceof Long) {
					return true;					
				} else {
					String existingVersion = (String)v;
					b = !version.equals(existingVersion);
				}	
			} 
			return b;
		}
		return true;
	}
	
	/**
	 * A permissions array grants access only if it contains "write", a Boolean is returned as is,
	 * and null or any other type gives false.
	 */
	@SuppressWarnings("unchecked")
	public static boolean getPermission(JSONObject parquetInfo) {
		Object v = parquetInfo.get("permissions");
		if (v == null) {
			return false;
		} else {
			if( v instanceof JSONArray) {
				JSONArray permissions = (JSONArray)v;
				Iterator<String> iterator = permissions.iterator();
				while (iterator.hasNext()) {
					String permission = iterator.next();
					if (permission.equals("write"))
						return true;
				}
			} else {
				if(v instanceof Boolean) {
					Boolean writePermition = (Boolean)v;
					return writePermition;
				}
			}
		}	        	
		return false;
		
	}
	
	/**
	 * The search service is configured before httpGet, since the setters shape that request; the
	 * results are keyed by modificationTime, so two outputs with the same time keep only the id
	 * read last.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> getOutputObjectsList(RequestEnvironment runtime, String query) {
		
		SearchService ss = runtime.getSearchService();
		ss.setFields("id", MODIFICATION_TIME);
		ss.setFilter("type","output");
		if ((query != null) && !query.isEmpty()) {
			ss.setQuery(query);		
		}
		ss.httpGet();
		JSONArray outputs = ss.getResults();
		Map<String, String> sortedMap = null;
		// Reverse string order, so iteration starts from the largest modificationTime string.
		sortedMap = new TreeMap<String,String>(Collections.reverseOrder());
		if(outputs!=null){
			for(Object c : outputs){
		         JSONObject current = (JSONObject) c;
		         sortedMap.put((String)current.get(MODIFICATION_TIME), (String)current.get("id"));
		    } 
		}
		return sortedMap;
	}
	
	/**
	 * Walks at most lastNumberUswd entries of the ordered map and returns summaries of those that
	 * are upgradable to version.
	 */
	@SuppressWarnings("unchecked")
	public static List<JSONObject> getParquetLastUsed(RequestEnvironment runtime, String search, Integer lastNumberUswd, String version) {
		List<JSONObject> info = new ArrayList<>();
		Map<String, String> msp = getOutputObjectsList(runtime, search);
	Iterator<Entry<String, String>> iter =msp.entrySet().iterator();
	int totalCount = lastNumberUswd;
	// The count is checked before it is decremented, and ids that fail isStoreId still use up a
	// slot; with a limit of 3 and ids s1, bad, s2, s3, only s1, bad and s2 are examined.
	while ( totalCount-- > 0 && iter.hasNext()) {
		Entry<String, String> data = iter.next();		
        String id = data.getValue();
		if(MoserUtil.isStoreId(id)){
			JSONObject parquetInfo = getParquetInfo (runtime , id);
			if (isUpgradable( version, parquetInfo)) {
				info.add(parquetInfo);
			}
		}
	}
		return info;
	}

}
