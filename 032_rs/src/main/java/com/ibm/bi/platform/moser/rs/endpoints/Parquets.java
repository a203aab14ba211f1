/*
 * Lists parquet files in the content store, reports one file's info, and starts long-running tasks
 * that change parquet versions or upgrade their smart models. The version-upgrade endpoints first
 * check the version with validateVersion, then build an IMoserTask. If the task already reports
 * the "ERROR" state it is not run and its prepared response is returned; otherwise it goes to
 * runLongRunningTask, and a null result from that becomes a NOT_FOUND response. Listing goes
 * through getParquet, which keeps only the files that are upgradable to the requested version and
 * appends a summary object. MoserException is mapped through handleMoserException, and any other
 * exception becomes a 500.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.IMoserTask;
import com.ibm.bi.platform.moser.core.tasks.ParquetSmartsUpgradeTask;
import com.ibm.bi.platform.moser.core.tasks.ParquetUpgradeLastUsed;
import com.ibm.bi.platform.moser.core.tasks.ParquetUpgradeMultiTask;
import com.ibm.bi.platform.moser.core.tasks.ParquetUpgradeTask;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.ParquetUtils;
import com.ibm.bi.soap.services.CamException;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

@Path("parquets")
@Api(value = "parquets", description = "Rest API to work with the parquet files in the repository")
public class Parquets extends BaseEndpoint {

	@GET
	@Path("/{id}")
	@Produces("application/json")
	@ApiOperation(value = "Get the parquet file info from the CM.", response = JSONObject.class)
	public Object get(@ApiParam(value = "parquet conntainer object id", required = true) @PathParam("id") String id) {
		// When the ID is not a store ID, no lookup is made and an empty object is returned instead
		// of an error status.
		if (MoserUtil.isStoreId(id)) {
			return ParquetUtils.getParquetInfo(getRequestEnv(), id);
		}
		else return new Object();
	}

	@PUT
	@Path("/{id}")
	@Produces("application/json")
	@ApiOperation(value = "Change the version of the parquet file in the CM.", response = JSONObject.class)
	public Object updateParquetFile(
			@ApiParam(value = "parquet object id", required = true) @PathParam("id") String id,
			@ApiParam(value = "verion", required = true, allowMultiple = false, allowableValues = "LEGACY,VERSION_1") @QueryParam("version") String version) {

		try {
			// validateVersion returns null when the version is known; any non-null value is a
			// ready error response and ends the request here.
			Object ret = validateVersion(version);
			if ( ret != null)
				return ret;
			RequestEnvironment requestEnv = getRequestEnv();
			IMoserTask task = new ParquetUpgradeTask(requestEnv, id, version);
			// A task that reports the ERROR state right after construction is never scheduled; its
			// own prepared response is returned to the client.
			if ( task.getStatus().getState() == "ERROR")
				return task.getStatus().getResponse();
			// A non-null result is returned as the response; null falls through to the NOT_FOUND
			// below.
			Object result = runLongRunningTask(task, true);
            if(result != null)
                return result;

			return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_PARQUET_UPGRADE_ERROR));
		} catch (MoserException ie) {
			return handleMoserException(ie);
		} catch (Exception e) {
			return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.INTERNAL_ERROR), e);
		}
	}
    
	/**
	 * Returns null for a version that ParquetUtils recognises, otherwise a 500 response with
	 * MSR_PARQUET_WRONG_VERSION, so callers test for non-null to stop.
	 */
	private Object validateVersion(String version) {
		if (! ParquetUtils.containsVersion(version) ) {
			return getResponse(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_PARQUET_WRONG_VERSION));				
		}
		return null;
	}


	@PUT
	@Path("/smarts")
	@Produces("application/json")
	@ApiOperation(value = "Upgrade the smart model for the parquet files in the CM, stating from the folder.", response = JSONObject.class)
	public Object updateSmartsforParquet(
			@ApiParam(value = "CM search path ", required = false) @QueryParam("searchPath") String searchPath,
			@ApiParam(value = "verion to upgrade to", required = true, allowMultiple = false, allowableValues = "Latest") @QueryParam("version") String version,
			@ApiParam(value = "Type of ojbects to upgrade", required = false, allowMultiple = true, allowableValues = "files, datasets") @QueryParam("sourceType") String sourceType) {

		try {
			RequestEnvironment requestEnv = getRequestEnv();
			Object result;
			// This task is built from searchPath and sourceType alone and is run directly, without
			// the version check or the ERROR-state check used by the other upgrade endpoints.
			IMoserTask task = new ParquetSmartsUpgradeTask(requestEnv, searchPath, sourceType);
			result = runLongRunningTask(task, true);
			if(result != null)
				return result;

			return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_SMARTS_UPGRADE));
		} catch (MoserException ie) {
			return handleMoserException(ie);
		} catch (Exception e) {
			return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.INTERNAL_ERROR), e);
		}
	}


	@PUT
	@Produces("application/json")
	@ApiOperation(value = "Change the version of the parquet files in the CM, stating from the folder.", response = JSONObject.class)
	public Object updateParquetFiles(
			@ApiParam(value = "CM search path ", required = false) @QueryParam("searchPath") String searchPath,
			@ApiParam(value = "verion to upgrade to", required = true, allowMultiple = false, allowableValues = "LEGACY,VERSION_1") @QueryParam("version") String version,
			@ApiParam(value = "Type of ojbects to upgrade", required = false, allowMultiple = true, allowableValues = "files, datasets") @QueryParam("sourceType") String sourceType,
			@ApiParam(value = "Number of last used parquet files", required = false) @QueryParam("lastNumberUsed") Integer lastNumberUsed,
			@ApiParam(value = "Smarts include", required = false) @QueryParam("smartsUpgrade") Boolean smartsUpgrade) {

		try{

			Object ret = validateVersion(version);
			if ( ret != null)
				return ret;
			RequestEnvironment requestEnv = getRequestEnv();
			IMoserTask task;
			Object result;
			// The presence of lastNumberUsed selects the task: for example lastNumberUsed=5 limits
			// the upgrade to that many last-used files through ParquetUpgradeLastUsed, while
			// omitting it upgrades everything under searchPath through ParquetUpgradeMultiTask;
			// smartsUpgrade is passed through as given and may be null.
			if (lastNumberUsed!=null)
				task = new ParquetUpgradeLastUsed(requestEnv, searchPath, version, sourceType, lastNumberUsed, smartsUpgrade);
			else
				task = new ParquetUpgradeMultiTask(requestEnv, searchPath, version, sourceType, smartsUpgrade);
			if ( task.getStatus().getState() == "ERROR")
				return task.getStatus().getResponse();
			result = runLongRunningTask(task, true);
			if(result != null)
				return result;

			return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_PARQUET_UPGRADE_ERROR));
		} catch (MoserException ie) {
			return handleMoserException(ie);
		} catch (Exception e) {
			return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.INTERNAL_ERROR), e);
		}	

	}

	@GET
	@Produces("application/json")
	@ApiOperation(value = "Retrieve list of the objects that have parquet files from the folder down.", response = JSONObject.class, responseContainer = "List")
	public Object getParquetAll(
			@ApiParam(value = "CM search path ", required = false) @QueryParam("searchPath") String searchPath,
			@ApiParam(value = "Type of ojbects to return", required = false, allowMultiple = true, allowableValues = "files, datasets") @QueryParam("sourceType") String sourceType,
			@ApiParam(value = "verion", required = false, allowMultiple = false, allowableValues = "LEGACY,VERSION_1") @QueryParam("version") String version,
			@ApiParam(value = "properties", required = false, allowMultiple = false, allowableValues = "storeID,searchPath") @QueryParam("properties") String properties,
			@ApiParam(value = "taskid", required = false) @QueryParam("taskid") String taskid,
			@ApiParam(value = "Number of last used parquet files", required = false) @QueryParam("lastNumberUsed") Integer lastNumberUsed){
		try {
			// The modes are checked in order of precedence: lastNumberUsed first, then a non-empty
			// properties, then the full info list.
			if (lastNumberUsed!=null)
				return ParquetUtils.getParquetLastUsed(getRequestEnv(), searchPath, lastNumberUsed, version);
			else if (properties != null && ! properties.isEmpty()){
				List<JSONObject> sourceList =  getParquet( searchPath, sourceType, version, taskid);
				List<String> ids = new ArrayList<>();
				for (JSONObject current : sourceList){
					// properties names the key to extract from each object; the summary object
					// that getParquet appends normally lacks that key, so, for example, two files
					// with properties=storeID give "[id1, id2, null]".
					String id = (String) current.get(properties);
					ids.add(id);
				}
				// The response is the text of List.toString, not a JSON array.
				return ids.toString();
			}
			else
				return getParquet(searchPath, sourceType, version, taskid);

		} catch (MoserException ie) {
			return handleMoserException(ie);
		} catch (Exception e) {
			return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_PARQUET_UPGRADE_ERROR), e);
		}	
	}

	/**
	 * Fetches the candidate objects, turns each one into its parquet info, and keeps only those
	 * that ParquetUtils.isUpgradable accepts for the given version. It always appends one summary
	 * object as the last element, so even an empty or null source list returns a single-entry
	 * list.
	 */
	private List<JSONObject> getParquet ( String searchPath, String sourceType, String version, String taskid) throws CamException {
		List<JSONObject> sourceList =  ParquetUtils.getListOfParquetFiles(getRequestEnv(), searchPath, sourceType, taskid);
		List<JSONObject> retList = new ArrayList<JSONObject>();
		if (sourceList != null ){
			for ( JSONObject current : sourceList) {
				JSONObject parquetInfo = ParquetUtils.getParquetInfo(current);
				if ( ParquetUtils.isUpgradable(version, parquetInfo))
					retList.add(parquetInfo);
			}
		}
		int size = retList.size();
		JSONObject info = new JSONObject();
		// A null source list counts as zero files.
		int sizeAll = sourceList != null ? sourceList.size() : 0;
		info.put("Total number of parquet files", sizeAll);
		// The second count is added only when filtering dropped something; for example, 10 files
		// with 4 matching VERSION_1 give {"Total number of parquet files":10, "Total number of
		// parquet files version:'VERSION_1'":4}, while 10 of 10 give only the first key.
		if ( sizeAll != size )
			info.put("Total number of parquet files version:'"+version+"'",size);
		retList.add(info);
		return retList;
	}

}
